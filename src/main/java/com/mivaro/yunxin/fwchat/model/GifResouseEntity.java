/*
 * Holds one emoticon panel entry: the text inserted into the input, which also keys the lookup
 * maps, a static preview image id, an animated image id and the index within its set.
 */
package com.mivaro.yunxin.fwchat.model;

public class GifResouseEntity {
	/**
	 * 表情文本
	 */
    private String gifContent;
	public String getGifContent() {
		return gifContent;
	}
	public void setGifContent(String gifContent) {
		this.gifContent = gifContent;
	}
	/**
	 * 表情文本
	 */
    private String sendContent;
	public String getSendContent() {
		return sendContent;
	}
	public void setSendContent(String sendContent) {
		this.sendContent = sendContent;
	}

	
	/**
	 * 表情预览图，静态图片
	 */
	private int photoRes;
	public int getPhotoRes() {
		return photoRes;
	}
	public void setPhotoRes(int photoRes) {
		this.photoRes = photoRes;
	}
	/**
	 * 表情资源标识
	 */
	private int gifRes;
	public int getGifRes() {
		return gifRes;
	}
	public void setGifRes(int gifRes) {
		this.gifRes = gifRes;
	}
	/**
	 * 表情位置
	 */
	private int position;
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
