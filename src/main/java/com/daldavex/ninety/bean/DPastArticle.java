/*
 * Extends DArticle with a user id and a boolean collected flag.
 */
package com.daldavex.ninety.bean;

/**
 *
@ClassName:DPastArticle.java
@Description: 过往-文章
 */
public class DPastArticle extends DArticle {

		public String user_id;
		/**
		 * This flag is separate from the inherited int is_collect, and setting one never updates
		 * the other.
		 */
		private boolean isCollect =false;
	
		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public boolean isCollect() {
			return isCollect;
		}

		public void setCollect(boolean isCollect) {
			this.isCollect = isCollect;
		}
		
		

}
