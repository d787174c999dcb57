/*
 * Parses a card block from JSON and checks that its layout is consistent: the bigType decides how
 * many items data must hold, and each item's smallType must fit its slot. Items are built in order
 * as CustomCardItemBean, which does the per-slot check and derives pointStr from the passed
 * cardType and the slot index. Any failed check sets isOk to false and stops parsing, so callers
 * should read isOk before using data.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomCardModel implements Serializable {

	private String topTitle;
	private String topIconUrl;
	private String buttonTitle;
	private String buttonLinkUrl;
	private String bigType;
	/**
	 * Starts true and is only ever turned false; once false, data may be null or hold just the
	 * items parsed before the failure.
	 */
	private boolean isOk = true;
	private String cardType;
	private List<CustomCardModel.CustomCardItemBean> data;
	public CustomCardModel(JSONObject dataObj,String cardType) {
		topTitle = dataObj.optString("topTitle");
		topIconUrl= dataObj.optString("topIconUrl");
		buttonTitle= dataObj.optString("buttonTitle");
		buttonLinkUrl= dataObj.optString("buttonLinkUrl");
		bigType=dataObj.optString("bigType");
		this.cardType=cardType;
		JSONArray array   = dataObj.optJSONArray("data");
		boolean numPass;
		// A missing or empty data array fails the card outright.
		if(null!=array && array.length()>0) {
			//需要判断bigtype合法性
			if ("cardABB".equals(bigType)){
				numPass = array.length()==3;
			}else if ("cardCC".equals(bigType)) {
				numPass = array.length()==2;
			}else if ("cardD".equals(bigType)) {
				numPass = array.length()==1;
			}else{
				isOk=false;
				return;
			} 
			if (!numPass) {
				isOk = false;
				return;
			}
			data=new ArrayList<>();
			int length = array.length();
			// Items keep array order, since the index passed on is the slot position that the item
			// check and pointStr rely on.
			for(int i=0;i<length;i++) {
				JSONObject obj = array.optJSONObject(i);
				// optJSONObject returns null for an entry that is not an object, which fails the
				// whole card.
				if(null!=obj) {
					CustomCardModel.CustomCardItemBean item = new CustomCardModel.CustomCardItemBean(bigType,i,obj,cardType);
					if (item.isOk()) {
						data.add(item);
					}else{
						isOk=false;
						return;
					}
				}else{
					isOk=false;
					return;
				}
			} 
		}else{
			isOk=false;
			return;
		}
	}
	public String getTopTitle() {
		return topTitle;
	}
	public String getTopIconUrl() {
		return topIconUrl;
	}
	public String getButtonTitle() {
		return buttonTitle;
	}
	public String getButtonLinkUrl() {
		return buttonLinkUrl;
	}
	public String getBigType() {
		return bigType;
	}
	public String getCardType() {
		return cardType;
	}
	public boolean isOk() {
		return isOk;
	}
	public List<CustomCardModel.CustomCardItemBean> getData() {
		return data;
	}
	public static class CustomCardItemBean{
		
		private String picUrl;
		private boolean isOk = true;
		private String type;
		private String name;
		private String nameColor;
		private String title;
		private String subTitle;
		private String subTitleHight;
		private String cornerTitle;
		private String linkUrl;
		private String smallPicUrl;
		private String answerCntTitle;
		private String questionId;
		private String pointStr;

		/**
		 * Slot rules: for cardABB, slot 0 takes templetA or templetB and slots 1 and 2 take
		 * templetC or templetD; cardCC takes only templetE and cardD only templetF. A failing item
		 * keeps only its type and leaves all other fields null.
		 */
		public CustomCardItemBean (String bigType,int postion,JSONObject dataObj , String cardType) {
			
			type=dataObj.optString("smallType");
			//判断类型合法性
			boolean isStandard=true;
			if ("cardABB".equals(bigType)) {
				if (postion == 0) {
					if (!"templetA".equals(type) && !"templetB".equals(type)){
						isStandard=false;
					}
				}else if (postion == 1 || postion == 2) {
						if (!"templetC".equals(type) && !"templetD".equals(type)) {
							isStandard=false;
						}
					}
			}else if ("cardCC".equals(bigType)) {
				if (!"templetE".equals(type)) {
					isStandard=false;
				}
			}else if ("cardD".equals(bigType)) {
				if (!"templetF".equals(type)) {
					isStandard=false;
				}
			}
			if (!isStandard) {
				isOk = false;
				return ;
			}
			
			picUrl=dataObj.optString("picUrl");
			name= dataObj.optString("name");
			nameColor= dataObj.optString("nameColor");
			title= dataObj.optString("title");
			subTitle= dataObj.optString("subTitle");
			subTitleHight= dataObj.optString("subTitleHight");
			cornerTitle= dataObj.optString("cornerTitle");
			linkUrl= dataObj.optString("linkUrl");
			smallPicUrl= dataObj.optString("smallPicUrl");
			answerCntTitle= dataObj.optString("answerCntTitle");
			questionId= dataObj.optString("questionId");
			// pointStr is a per-cardType base plus the position, added as ints before the string
			// join: for "ask" at position 2 it is 1391548. Other cardType values leave pointStr
			// null.
			if ("ask".equals(cardType)) {
				pointStr= 1391546+postion+"";
			}else if ("myCharity".equals(cardType)) {
				pointStr= 1391543+postion+"";
			}else if ("pointPark".equals(cardType)) {
				pointStr= 1391547+postion+"";
			}

		}

		public String getType() {
			return type;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getName() {
			return name;
		}

		public String getNameColor() {
			return nameColor;
		}

		public String getTitle() {
			return title;
		}

		public String getSubTitle() {
			return subTitle;
		}

		public String getSubTitleHight() {
			return subTitleHight;
		}

		public String getCornerTitle() {
			return cornerTitle;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public String getSmallPicUrl() {
			return smallPicUrl;
		}

		public String getAnswerCntTitle() {
			return answerCntTitle;
		}

		public String getQuestionId() {
			return questionId;
		}

		public String getPointStr() {
			return pointStr;
		}

		public boolean isOk() {
			return isOk;
		}

	}
	
}
