/*
 * Holds one user's counters (gold, article, medal, ticket, notice, rank) and a list of answer
 * records. Each record carries the question it answers, when it was answered and how long it took,
 * its media links, a reward id and a hint. The outer class is a plain getter/setter holder with no
 * logic of its own. Only the nested record implements Parcelable. It writes its fields in one
 * fixed sequence and rebuilds them from a Parcel in that same sequence.
 */
package com.daldavex.ninety.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.daldavex.util.Logger;

public class DUserInfo {
	/**
	 * The counters are plain ints, so any that are never set read back as 0.
	 */
	private int 
	gold,
	article,
	medal,
	ticket,
	notice,
	rank;
	/**
	 * Stays null until setAnswerList is called; the getter hands back this same list object, so a
	 * caller that changes it changes this user's records.
	 */
	private List<AnswerList> answer_list;

	public int getGold() {
		return gold;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	public int getArticle() {
		return article;
	}
	public void setArticle(int article) {
		this.article = article;
	}
	public int getMedal() {
		return medal;
	}
	public void setMedal(int medal) {
		this.medal = medal;
	}
	public int getTicket() {
		return ticket;
	}
	public void setTicket(int ticket) {
		this.ticket = ticket;
	}
	public int getNotice() {
		return notice;
	}
	public void setNotice(int notice) {
		this.notice = notice;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public List<AnswerList> getAnswerList() {
		return answer_list;
	}
	public void setAnswerList(List<AnswerList> answer_list) {
		this.answer_list = answer_list;
	}

	/**
	 * Static nested class, so a record holds no link to the DUserInfo that lists it and can be
	 * created, parceled and passed around on its own.
	 */
	public static class AnswerList implements Parcelable {
		private String 
		user_id,//用户id
		qid, //问题id
		area_id,
		chapter,
		content,
		description_pic,
		description,
		question_video,
		question_answer,
		question_ar_location,
		question_ar_pet,
		detail_url,
		reward_id,
		hint,
		question_video_cover,
		imgURL;
		
		/**
		 * Answer date held as a long and parceled with writeLong/readLong; this class sets no unit
		 * or range for it.
		 */
		private long answer_time;//答题日期
		/**
		 * Time spent answering, stored as given with no unit or bounds enforced here.
		 */
		private int use_time;//答题用时
		private int gold,serial,type;
		
		
		public String getImgURL() {
			return imgURL;
		}
		public void setImgURL(String imgURL) {
			this.imgURL = imgURL;
		}
		public int getGold() {
			return gold;
		}
		public void setGold(int gold) {
			this.gold = gold;
		}
		public int getSerial() {
			return serial;
		}
		public void setSerial(int serial) {
			this.serial = serial;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getArea_id() {
			return area_id;
		}
		public void setArea_id(String area_id) {
			this.area_id = area_id;
		}
		public String getChapter() {
			return chapter;
		}
		public void setChapter(String chapter) {
			this.chapter = chapter;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getDescription_pic() {
			return description_pic;
		}
		public void setDescription_pic(String description_pic) {
			this.description_pic = description_pic;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getQuestion_video() {
			return question_video;
		}
		public void setQuestion_video(String question_video) {
			this.question_video = question_video;
		}
		public String getQuestion_answer() {
			return question_answer;
		}
		public void setQuestion_answer(String question_answer) {
			this.question_answer = question_answer;
		}
		
		public String getDetail_url() {
			return detail_url;
		}
		public void setDetail_url(String detail_url) {
			this.detail_url = detail_url;
		}
		public String getQuestion_ar_location() {
			return question_ar_location;
		}
		public void setQuestion_ar_location(String question_ar_location) {
			this.question_ar_location = question_ar_location;
		}
		public String getQuestion_ar_pet() {
			return question_ar_pet;
		}
		public void setQuestion_ar_pet(String question_ar_pet) {
			this.question_ar_pet = question_ar_pet;
		}
		/**
		 * Every call also writes reward_id to the log through Logger.e, so reading it in a loop
		 * produces one log line per read.
		 */
		public String getReward_id() {
			Logger.e("AnswerList", reward_id);
			return reward_id;
		}
		/**
		 * Logs the new value after assigning it, so the log shows what the field now holds,
		 * including null.
		 */
		public void setReward_id(String reward_id) {
			this.reward_id = reward_id;
			Logger.e("AnswerList", this.reward_id);
		}
		public String getHint() {
			return hint;
		}
		public void setHint(String hint) {
			this.hint = hint;
		}
		public String getQuestion_video_cover() {
			return question_video_cover;
		}
		public void setQuestion_video_cover(String question_video_cover) {
			this.question_video_cover = question_video_cover;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getQid() {
			return qid;
		}
		public void setQid(String qid) {
			this.qid = qid;
		}
		public long getAnswer_time() {
			return answer_time;
		}
		public void setAnswer_time(long answer_time) {
			this.answer_time = answer_time;
		}
		public int getUse_time() {
			return use_time;
		}
		public void setUse_time(int use_time) {
			this.use_time = use_time;
		}

		/**
		 * Returns 0 because no field is a file descriptor, which is what this flag reports.
		 */
		@Override
		public int describeContents() {
			return 0;
		}
		/**
		 * Writes user_id and qid, then the five numbers, then the remaining strings ending in
		 * imgURL. This must match the read sequence in AnswerList(Parcel) exactly. For example,
		 * writing gold before use_time without changing the reader would make use_time read back
		 * the gold value and gold read back use_time.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(user_id);
			dest.writeString(qid);
			dest.writeLong(answer_time);
			dest.writeInt(use_time);
			dest.writeInt(gold);
			dest.writeInt(serial);
			dest.writeInt(type);
			dest.writeString(area_id);
			dest.writeString(chapter);
			dest.writeString(content);
			dest.writeString(description_pic);
			dest.writeString(description);
			dest.writeString(question_video);
			dest.writeString(question_answer);
			dest.writeString(question_ar_location);
			dest.writeString(question_ar_pet);
			dest.writeString(detail_url);
			dest.writeString(reward_id);
			dest.writeString(hint);
			dest.writeString(question_video_cover);
			dest.writeString(imgURL);
		}
		/**
		 * Declared explicitly because adding the Parcel constructor removes the implicit
		 * no-argument one; it leaves every string null and every number 0.
		 */
		public AnswerList(){
		}
		/**
		 * Reads in the same sequence writeToParcel writes. A string that was null when written
		 * comes back as null, and a field added to only one of the two methods shifts every value
		 * after it.
		 */
		public AnswerList(Parcel source){
			user_id=source.readString();
			qid=source.readString();
			answer_time=source.readLong();
			use_time=source.readInt();
			gold=source.readInt();
			serial=source.readInt();
			type=source.readInt();
			area_id=source.readString();
			chapter=source.readString();
			content=source.readString();
			description_pic=source.readString();
			description=source.readString();
			question_video=source.readString();
			question_answer=source.readString();
			question_ar_location=source.readString();
			question_ar_pet=source.readString();
			detail_url=source.readString();
			reward_id=source.readString();
			hint=source.readString();
			question_video_cover=source.readString();
			imgURL=source.readString();
			
			
		}
		/**
		 * Android finds this static field by the name CREATOR to rebuild AnswerList objects from a
		 * Parcel and to allocate typed arrays of them.
		 */
		public static final Parcelable.Creator<AnswerList> CREATOR=new Parcelable.Creator<AnswerList>() {
		
			@Override
			public AnswerList createFromParcel(Parcel source) {
		return new AnswerList(source);
			}
		
			@Override
			public AnswerList[] newArray(int size) {
		return new AnswerList[size];
			}
		};
		/**
		 * Each record's text starts with a newline, so when a list of records is printed, each one
		 * begins on its own line; null fields print as "null".
		 */
		@Override
		public String toString() {
			return "\n[user_id:"+user_id+"   qid:"+qid
					+"   private long answer_time:"+answer_time
					+"   use_time:"+use_time
					+"   gold:"+gold
					+"   serial:"+serial
					+"   type:"+type
					+"   area_id:"+area_id
					+"   chapter:"+chapter
					+"   content:"+content
					+"   description_pic:"+description_pic
					+"   description:"+description
					+"   question_video:"+question_video
					+"   question_answer:"+question_answer
					+"   question_ar_location:"+question_ar_location
					+"   question_ar_pet:"+question_ar_pet
					+"   detail_url:"+detail_url
					+"   reward_id:"+reward_id
					+"   hint:"+hint
					+"   question_video_cover:"+question_video_cover
					+"   imgURL:"+imgURL
					+"]";
		}
		

	}
}
