/*
 * Extends DGameList with display state for one question: progress out of a maximum, image and
 * video URLs, a success flag and a hint text. Two constructors copy the question fields from a
 * DGameList or a DUserInfo.AnswerList through the inherited setters. The added fields keep their
 * defaults until they are set.
 */
package com.daldavex.ninety.bean;

@SuppressWarnings("serial")
public class DGameListPercent extends DGameList {

	/**
	 * A new instance starts at 0 out of 100. setProgress and setMax store any value, so nothing
	 * keeps progress within max.
	 */
	private int progress = 0;
	private int max = 100;
	private String imgURL = null;
	private String imgUrlForDialog = null;
	private String videoURL = null;
	private boolean isSuccess = false;
	private String obtainHint = null;

	public DGameListPercent() {
	}

	/**
	 * Copies the question fields one by one, including the source's answered flag. The added
	 * fields stay at their defaults, such as progress 0 and max 100. A null argument throws
	 * NullPointerException at the first getter call.
	 */
	public DGameListPercent(DGameList questionInfo) {
		setQid(questionInfo.getQid());
		setSerial(questionInfo.getSerial());
		setArea_id(questionInfo.getArea_id());
		setChapter(questionInfo.getChapter());
		setContent(questionInfo.getContent());
		setDescription(questionInfo.getDescription());
		setDescription_pic(questionInfo.getDescription_pic());
		setQuestion_answer(questionInfo.getQuestion_answer());
		setQuestion_video(questionInfo.getQuestion_video());
		setDetail_url(questionInfo.getDetail_url());
		setReward_id(questionInfo.getReward_id());
		setHint(questionInfo.getHint());
		setType(questionInfo.getType());
		setQuestion_ar_location(questionInfo.getQuestion_ar_location());
		setQuestion_ar_pet(questionInfo.getQuestion_ar_pet());
		setQuestion_video_cover(questionInfo.getQuestion_video_cover());
		setIs_answer(questionInfo.getIs_answer());
	}

	/**
	 * Copies the same fields as the DGameList constructor, but sets the answered flag to 1
	 * whatever the source holds.
	 */
	public DGameListPercent(DUserInfo.AnswerList questionInfo) {
		setQid(questionInfo.getQid());
		setSerial(questionInfo.getSerial());
		setArea_id(questionInfo.getArea_id());
		setChapter(questionInfo.getChapter());
		setContent(questionInfo.getContent());
		setDescription(questionInfo.getDescription());
		setDescription_pic(questionInfo.getDescription_pic());
		setQuestion_answer(questionInfo.getQuestion_answer());
		setQuestion_video(questionInfo.getQuestion_video());
		setDetail_url(questionInfo.getDetail_url());
		setReward_id(questionInfo.getReward_id());
		setHint(questionInfo.getHint());
		setType(questionInfo.getType());
		setQuestion_ar_location(questionInfo.getQuestion_ar_location());
		setQuestion_ar_pet(questionInfo.getQuestion_ar_pet());
		setQuestion_video_cover(questionInfo.getQuestion_video_cover());
		setIs_answer(1);
	}

	public String getImgUrlForDialog() {
		return imgUrlForDialog;
	}

	public void setImgUrlForDialog(String imgUrlForDialog) {
		this.imgUrlForDialog = imgUrlForDialog;
	}

	public String getObtainHint() {
		return obtainHint;
	}

	public void setObtainHint(String obtainHint) {
		this.obtainHint = obtainHint;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getVideoURL() {
		return videoURL;
	}

	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	@Override
	public String toString() {
		// Prints only the fields declared in this class. Inherited question data such as qid is
		// not included.
		return "progress:" + progress + "  max:" + max + "  imgURL:" + imgURL
				+ "  imgUrlForDialog:" + imgUrlForDialog + "  videoURL:"
				+ videoURL + "  isSuccess:" + isSuccess + "  obtainHint:"
				+ obtainHint;
	}

}
