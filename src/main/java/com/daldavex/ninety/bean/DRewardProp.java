/*
 * Pairs a rank and a reward id with one nested RewardProp that carries the gold, rank and optional
 * prop, pet and ticket of a reward. The outer class is Serializable with a fixed serialVersionUID.
 * Its accessors only read and write fields, except that both reward_id accessors also log the id
 * through Logger.e on every call. RewardProp repeats the shape of DGetReward with its own nested
 * Pet, Prop and Ticket types. The outer and inner objects each carry a separate rank field that
 * nothing here keeps in sync.
 */
package com.daldavex.ninety.bean;

import java.io.Serializable;

import org.daldavex.util.Logger;

public class DRewardProp implements Serializable {

	/**
	 * Fixed at 1. Java serialization compares it when reading, so a field change that breaks
	 * compatibility with stored data needs a new value.
	 */
	private static final long serialVersionUID = 1L;
	private int rank;
	private String reward_id;
	private RewardProp reward;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getReward_id() {
		// Logs the id at error level with the tag DRewardProp on each read, before returning it.
		// The id goes straight to the logger, including when it is still null.
		Logger.e("DRewardProp", reward_id);
		return reward_id;
	}

	public void setReward_id(String reward_id) {
		// The same log call runs before the store, so each assignment is logged with the incoming
		// value, not the previous one.
		Logger.e("DRewardProp", reward_id);
		this.reward_id = reward_id;
	}

	public RewardProp getReward() {
		return reward;
	}

	public void setReward(RewardProp reward) {
		this.reward = reward;
	}
	
	
	@Override
	public String toString() {
		// Prints only rank and reward_id and leaves out the nested reward, so its gold, prop, pet
		// and ticket never appear in this text.
		return "rank:" + rank + "   reward_id:" + reward_id;
	}
	
	

	/**
	 * Field layout matches DGetReward, but this is a distinct type, so values must be copied
	 * across rather than cast.
	 */
	public static class RewardProp {
		// rank	Integer	奖励排名
		// prop	Object	奖励道具(包含)
		// pet	Object	奖励宠物
		// gold	Integer	奖励金币
		// ticket	Object	奖励奖券
		private int gold;
		private Prop prop;
		private Pet pet;
		/**
		 * Separate from the outer rank, and either can be set without the other, so readers must
		 * pick which one they rely on.
		 */
		private int rank;
		private Ticket ticket;

		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}

		public int getGold() {
			return gold;
		}

		public void setGold(int gold) {
			this.gold = gold;
		}

		public Ticket getTicket() {
			return ticket;
		}

		public void setTicket(Ticket ticket) {
			this.ticket = ticket;
		}

		public Pet getPet() {
			return pet;
		}

		public void setPet(Pet pet) {
			this.pet = pet;
		}

		public Prop getProp() {
			return prop;
		}

		public void setProp(Prop prop) {
			this.prop = prop;
		}

		/**
		 * Pet, Prop and Ticket here mirror the ones in DGetReward field for field, except for the
		 * type of expire_time, and are not assignable to them.
		 */
		public static class Pet {
			private String pet_id;
			private String pet_pic;
			private String pet_gif;
			private String pet_desc;
			private String pet_name;

			public String getPet_id() {
				return pet_id;
			}

			public void setPet_id(String pet_id) {
				this.pet_id = pet_id;
			}

			public String getPet_pic() {
				return pet_pic;
			}

			public void setPet_pic(String pet_pic) {
				this.pet_pic = pet_pic;
			}

			public String getPet_gif() {
				return pet_gif;
			}

			public void setPet_gif(String pet_gif) {
				this.pet_gif = pet_gif;
			}

			public String getPet_desc() {
				return pet_desc;
			}

			public void setPet_desc(String pet_desc) {
				this.pet_desc = pet_desc;
			}

			public String getPet_name() {
				return pet_name;
			}

			public void setPet_name(String pet_name) {
				this.pet_name = pet_name;
			}

			@Override
			public String toString() {
				return "pet [pet_id=" + pet_id + ", pet_pic=" + pet_pic
						+ ", pet_gif=" + pet_gif + ", pet_desc=" + pet_desc
						+ ", pet_name=" + pet_name + "]";
			}
		}

		public static class Prop {
			private String prop_id;
			private String prop_icon;// 青草
			private String prop_pic;// 青草弹窗
			/**
			 * Reads 0 when never set, the same as an explicit 0.
			 */
			private int prop_exchange;
			private String prop_gif;
			private String prop_desc;
			private String prop_name;// 青草

			public String getProp_id() {
				return prop_id;
			}

			public void setProp_id(String prop_id) {
				this.prop_id = prop_id;
			}

			public String getProp_icon() {
				return prop_icon;
			}

			public void setProp_icon(String prop_icon) {
				this.prop_icon = prop_icon;
			}

			public String getProp_pic() {
				return prop_pic;
			}

			public void setProp_pic(String prop_pic) {
				this.prop_pic = prop_pic;
			}

			public String getProp_gif() {
				return prop_gif;
			}

			public void setProp_gif(String prop_gif) {
				this.prop_gif = prop_gif;
			}

			public String getProp_desc() {
				return prop_desc;
			}

			public void setProp_desc(String prop_desc) {
				this.prop_desc = prop_desc;
			}

			public int getProp_exchange() {
				return prop_exchange;
			}

			public void setProp_exchange(int prop_exchange) {
				this.prop_exchange = prop_exchange;
			}

			public String getProp_name() {
				return prop_name;
			}

			public void setProp_name(String prop_name) {
				this.prop_name = prop_name;
			}

			@Override
			public String toString() {
				return "prop [prop_id=" + prop_id + ", prop_icon=" + prop_icon
						+ ", prop_pic=" + prop_pic + ", prop_exchange="
						+ prop_exchange + ", prop_gif=" + prop_gif
						+ ", prop_desc=" + prop_desc + ", prop_name="
						+ prop_name + "]";
			}
		}

		public static class Ticket {
			private String ticket_id;// 奖券id
			private String user_id;// 用户id
			private String code;// 激活码
			private long create_time;// 生成时间，单位秒.毫秒
			private String used;// 使用情况
			private long used_time;// 使用时间，单位秒，毫秒
			private String type;// 奖券类型
			private String title;// 奖券标题
			private String pic;// 奖券宣传图
			private String address;// 地址
			private String mobile;// 手机号
			/**
			 * A long here, where DGetReward.Ticket keeps expire_time as a String. Its unit is not
			 * stated, unlike create_time and used_time above.
			 */
			private long expire_time;// 过期时间
			private String total_num;// 总数量
			private String ticket_cover;// 奖券详情页图

			public String getTicket_id() {
				return ticket_id;
			}

			public void setTicket_id(String ticket_id) {
				this.ticket_id = ticket_id;
			}

			public String getUser_id() {
				return user_id;
			}

			public void setUser_id(String user_id) {
				this.user_id = user_id;
			}

			public String getCode() {
				return code;
			}

			public void setCode(String code) {
				this.code = code;
			}

			public long getCreate_time() {
				return create_time;
			}

			public void setCreate_time(long create_time) {
				this.create_time = create_time;
			}

			public String getUsed() {
				return used;
			}

			public void setUsed(String used) {
				this.used = used;
			}

			public long getUsed_time() {
				return used_time;
			}

			public void setUsed_time(long used_time) {
				this.used_time = used_time;
			}

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getPic() {
				return pic;
			}

			public void setPic(String pic) {
				this.pic = pic;
			}

			public String getAddress() {
				return address;
			}

			public void setAddress(String address) {
				this.address = address;
			}

			public String getMobile() {
				return mobile;
			}

			public void setMobile(String mobile) {
				this.mobile = mobile;
			}

			public long getExpire_time() {
				return expire_time;
			}

			public void setExpire_time(long expire_time) {
				this.expire_time = expire_time;
			}

			public String getTotal_num() {
				return total_num;
			}

			public void setTotal_num(String total_num) {
				this.total_num = total_num;
			}

			public String getTicket_cover() {
				return ticket_cover;
			}

			public void setTicket_cover(String ticket_cover) {
				this.ticket_cover = ticket_cover;
			}

			/**
			 * Like DGetReward.Ticket, the output includes address and mobile, and expire_time
			 * prints as a number here rather than as stored text.
			 */
			@Override
			public String toString() {
				return "Ticket [ticket_id=" + ticket_id + ", user_id="
						+ user_id + ", code=" + code + ", create_time="
						+ create_time + ", used=" + used + ", used_time="
						+ used_time + ", type=" + type + ", title=" + title
						+ ", pic=" + pic + ", address=" + address + ", mobile="
						+ mobile + ", expire_time=" + expire_time
						+ ", total_num=" + total_num + ", ticket_cover="
						+ ticket_cover + "]";
			}
		}
	}
}
