/*
 * Holds one entry of the shopping-plaza list in one of three forms, chosen by constructor: a goods
 * or ad record parsed from a JSONObject, a recommendation title row flagged by isFunnyGoods, or a
 * layout ad carrying an image, a link and a slogan. Every constructor passes the same item type to
 * the base model, so within this class the boolean flags are what tell the forms apart. A row can
 * carry a second entry through subGoodsList. Two exposure flags start true and change only through
 * their setters.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import java.util.List;

import org.json.JSONObject;

public class ShoppingGardenGoods extends MyEbuyBaseModel {
	
	/** 购物广场一行只有一个商品时 另一个商品的数据 **/
	private List<ShoppingGardenGoods> subGoodsList;

	/** 距离下一次刷新时间 **/
	private String nextTime = "";

	/** 商品类型 **/
	private String cmmdtyType = "";

	/**
	 * Stays false for the JSON and layout-ad constructors; only the title constructor or
	 * setFunnyGoods makes it true.
	 */
	private boolean isFunnyGoods = false;
	/**
	 * No constructor sets this; only setNewPerson changes it.
	 */
	private boolean isNewPerson = false;
	
	/** 是否是版式广告商品 **/
	private boolean isSuningStoreGoods = false;
	
	/** 是否未曝光(默认为true) **/
	private boolean isNoExposured = true;
	
	/** 购物广场猜你喜欢是否未曝光(默认为true) **/
	private boolean isNoLikeExposured = true;

	/** 我的易购个性化推送接口新增字段 **/
	private String adType;
	/**
	 * The fields from adType to VipPrice are filled by the JSON constructor, except partnumber,
	 * refPrice and hasStore, which only their setters fill; in the other two constructors the
	 * object fields stay null and position stays 0.
	 */
	private String sugGoodsId;
	private String sugGoodsCode;
	private String sugGoodsName;
	private String sugGoodsDes;
	private String promotionInfo;
	private String promotionType;
	private String promotionId;
	private String vendorId;
	private String price;
	private String persent;
	private String handwork;
	private String spread;
	private String productType;
	private String shopCode;//购物广场礼品推荐接口使用
	private String supplierCode;//购物广场礼品推荐接口使用
	private String pictureUrl;
	private int position;// 初始为0
	private String startTime;
	private String attractId;
	private String partnumber;
	/**
	 * apsId and apsClickUrl, like adType and VipPrice, have getters but no setters, so only the
	 * JSON constructor gives them a value.
	 */
	private String apsId;
	private String apsClickUrl;
	private String refPrice;
	private String hasStore;
	private String adSrc;
	private String VipPrice;
	
	/** 版式推荐参数 **/
	private String imgUrl;
	/**
	 * imgUrl, cmmdtyUrl and storeSlogan are filled only by the layout-ad constructor or their
	 * setters; the JSON constructor does not read them, so they stay null there.
	 */
	private String cmmdtyUrl;
	private String storeSlogan;

	/**
	 * Reads each key with optString or optInt, so an absent key gives an empty string or 0 rather
	 * than an exception; the flags keep their defaults, so a parsed entry is neither a title nor a
	 * layout ad and counts as not yet exposed.
	 */
	public ShoppingGardenGoods(JSONObject jsonObject) {
		// 广告
		adType = jsonObject.optString("adtype");
		sugGoodsId = jsonObject.optString("sugGoodsId");
		sugGoodsCode = jsonObject.optString("sugGoodsCode");
		sugGoodsName = jsonObject.optString("sugGoodsName");
		sugGoodsDes = jsonObject.optString("sugGoodsDes");
		promotionInfo = jsonObject.optString("promotionInfo");
		promotionType = jsonObject.optString("promotionType");
		promotionId = jsonObject.optString("promotionId");
		vendorId = jsonObject.optString("vendorId");
		price = jsonObject.optString("price");
		persent = jsonObject.optString("persent");
		handwork = jsonObject.optString("handwork");
		spread = jsonObject.optString("spread");
		// Replaces the empty default; an absent key still yields an empty string, so right after
		// parsing this is not null.
		cmmdtyType = jsonObject.optString("cmmdtyType");
		// optInt gives 0 when the key is absent or not numeric, the field's initial value, so a
		// real 0 cannot be told from no position; a string "3" is coerced to 3.
		position = jsonObject.optInt("position");
		startTime = jsonObject.optString("startTime");
		attractId = jsonObject.optString("attractId");
		apsId = jsonObject.optString("apsId");
		apsClickUrl = jsonObject.optString("apsClickUrl");
		productType = jsonObject.optString("productType");
		shopCode = jsonObject.optString("shopCode");
		supplierCode = jsonObject.optString("supplierCode");
		pictureUrl = jsonObject.optString("pictureUrl");
		adSrc = jsonObject.optString("adSrc");
		VipPrice = jsonObject.optString("VipPrice");
		this.setItemType(67);
	}

	/**
	 * 购物广场推荐标题
	 */
	public ShoppingGardenGoods(boolean isFunnyGoods) {
		// Title-row entry: apart from the flag, every String field stays null except nextTime and
		// cmmdtyType, which keep their empty-string initialisers.
		this.isFunnyGoods = isFunnyGoods;
		this.setItemType(67);
	}
	
	/**
	 * 商品型版式广告
	 */
	public ShoppingGardenGoods(boolean isSuningStoreGoods, String imgUrl, String cmmdtyUrl, String storeSlogan) {
		// Layout-ad entry: the three strings are stored as given, with no null or empty check.
		this.isSuningStoreGoods = isSuningStoreGoods;
		this.imgUrl = imgUrl;
		this.cmmdtyUrl = cmmdtyUrl;
		this.storeSlogan = storeSlogan;
		this.setItemType(67);
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getSugGoodsId() {
		return sugGoodsId;
	}

	public void setSugGoodsId(String sugGoodsId) {
		this.sugGoodsId = sugGoodsId;
	}

	public String getSugGoodsCode() {
		return sugGoodsCode;
	}

	public void setSugGoodsCode(String sugGoodsCode) {
		this.sugGoodsCode = sugGoodsCode;
	}

	public String getSugGoodsName() {
		return sugGoodsName;
	}

	public void setSugGoodsName(String sugGoodsName) {
		this.sugGoodsName = sugGoodsName;
	}

	public String getSugGoodsDes() {
		return sugGoodsDes;
	}

	public void setSugGoodsDes(String sugGoodsDes) {
		this.sugGoodsDes = sugGoodsDes;
	}

	public String getPromotionInfo() {
		return promotionInfo;
	}

	public void setPromotionInfo(String promotionInfo) {
		this.promotionInfo = promotionInfo;
	}

	public String getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPersent() {
		return persent;
	}

	public void setPersent(String persent) {
		this.persent = persent;
	}

	public String getHandwork() {
		return handwork;
	}

	public void setHandwork(String handwork) {
		this.handwork = handwork;
	}

	public String getRefPrice() {
		return refPrice;
	}

	public void setRefPrice(String refPrice) {
		this.refPrice = refPrice;
	}

	public String getSpread() {
		return spread;
	}

	public void setSpread(String spread) {
		this.spread = spread;
	}

	public String getNextTime() {
		return nextTime;
	}

	public void setNextTime(String nextTime) {
		this.nextTime = nextTime;
	}

	public String getcmmdtyType() {
		return cmmdtyType;
	}

	public void setcmmdtyType(String cmmdtyType) {
		this.cmmdtyType = cmmdtyType;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getAttractId() {
		return attractId;
	}

	public void setAttractId(String attractId) {
		this.attractId = attractId;
	}

	public String getPartnumber() {
		return partnumber;
	}

	public void setPartnumber(String partnumber) {
		this.partnumber = partnumber;
	}

	public String getApsClickUrl() {
		return apsClickUrl;
	}

	public String getApsId() {
		return apsId;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show through
	 * getSubGoodsList; null is accepted and is also the value before any call.
	 */
	public void setSubGoodsList(List<ShoppingGardenGoods> subSG) {
		this.subGoodsList = subSG;
	}

	public List<ShoppingGardenGoods> getSubGoodsList() {
		return subGoodsList;
	}

	public boolean isFunnyGoods() {
		return isFunnyGoods;
	}

	public void setFunnyGoods(boolean isFunnyGoods) {
		this.isFunnyGoods = isFunnyGoods;
	}

	public String getHasStore() {
		return hasStore;
	}

	public void setHasStore(String hasStore) {
		this.hasStore = hasStore;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCmmdtyUrl() {
		return cmmdtyUrl;
	}

	public void setCmmdtyUrl(String cmmdtyUrl) {
		this.cmmdtyUrl = cmmdtyUrl;
	}

	public String getStoreSlogan() {
		return storeSlogan;
	}

	public void setStoreSlogan(String storeSlogan) {
		this.storeSlogan = storeSlogan;
	}

	public boolean isSuningStoreGoods() {
		return isSuningStoreGoods;
	}

	public void setSuningStoreGoods(boolean isSuningStoreGoods) {
		this.isSuningStoreGoods = isSuningStoreGoods;
	}

	/**
	 * True only on an exact match of promotionType with "1" to "6", "9" or "10": "3" gives true,
	 * while "7", "8", " 1" or "01" give false. A null promotionType gives false because equals is
	 * called on the literals.
	 */
	public boolean isNeedLogon(){
		return "1".equals(promotionType) || "2".equals(promotionType) || "3".equals(promotionType)
				|| "4".equals(promotionType) || "5".equals(promotionType) || "6".equals(promotionType)
				|| "9".equals(promotionType) || "10".equals(promotionType);
	}

	public boolean isNewPerson() {
		return isNewPerson;
	}

	public void setNewPerson(boolean newPerson) {
		isNewPerson = newPerson;
	}

	/**
	 * 我的易购个性化推送接口广告
	 */
	public String getAdType() {
		// Filled from the lowercase JSON key "adtype".
		return adType;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getAdSrc() {
		return adSrc;
	}

	public void setAdSrc(String adSrc) {
		this.adSrc = adSrc;
	}

	public String getVipPrice() {
		return VipPrice;
	}

	/**
	 * Starts true in every constructor; only setNoExposured changes it.
	 */
	public boolean isNoExposured() {
		return isNoExposured;
	}

	public void setNoExposured(boolean noExposured) {
		isNoExposured = noExposured;
	}

	/**
	 * Kept separately from isNoExposured; both start true and are set independently.
	 */
	public boolean isNoLikeExposured() {
		return isNoLikeExposured;
	}

	public void setNoLikeExposured(boolean noLikeExposured) {
		isNoLikeExposured = noLikeExposured;
	}
}
