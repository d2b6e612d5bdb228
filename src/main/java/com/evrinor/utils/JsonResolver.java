/*
 * Turns server JSON replies into maps, lists of data objects, payment requests and query strings
 * for the app's screens. Some of these methods also write user profiles into a local store. A
 * single shared instance comes from getInstance, which also builds the static DataHelper that the
 * profile-saving methods use, so those methods expect getInstance to have run first. Callers can
 * pass a reply to checkLogin to read code, message and data, then hand the parsed data to one of
 * the list or object builders. Apart from changeJson, changeJsonArray and getToken, each method
 * catches JSONException itself, prints it and returns whatever it had built, so callers see
 * partial or default-filled results rather than an exception.
 */
package com.evrinor.utils;

import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.evrinor.activity.LoginActivity;
import com.evrinor.data.CardData;
import com.evrinor.data.CloselyData;
import com.evrinor.data.DetailsData;
import com.evrinor.data.DetailsItems;
import com.evrinor.data.FindSquData;
import com.evrinor.data.FindSquItems;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.data.LocData;
import com.evrinor.data.NearData;
import com.evrinor.data.OrderData;
import com.evrinor.data.RawardUserData;
import com.evrinor.data.RewardUser;
import com.evrinor.data.SquDetilsData;
import com.evrinor.data.SquareItem;
import com.evrinor.data.UserData;
import com.evrinor.sqlutils.DataHelper;
import com.evrinor.sqlutils.UserInfo;
import com.evrinor.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResolver {
	String TAG=JsonResolver.class.getSimpleName();
	/**
	 * Static and assigned only inside getInstance, so it stays null if the class is built only
	 * through the public constructor; every profile upsert below reads it.
	 */
	private static DataHelper dataHelper;
	/**
	 * Cached shared instance; the first caller's Context is the one kept.
	 */
	private static JsonResolver jsonResolver;
	/**
	 * Used for toasts, broadcasts, starting the login screen and reaching KeepDataLocal.
	 */
	private Context context;
	public JsonResolver(Context context) {
		this.context = context;
	}

	/**
	 * Lazily creates the shared instance and the DataHelper together under the class lock, so
	 * concurrent first calls build one of each; later calls ignore their Context argument.
	 */
	public static synchronized JsonResolver getInstance(Context context) {
		if (jsonResolver == null) {
			jsonResolver = new JsonResolver(context);
			dataHelper = new DataHelper(context);
		}
		return jsonResolver;
	}

	/**
	 * Parses text as a JSON object; malformed text throws JSONException to the caller, unlike most
	 * methods here.
	 */
	public static JSONObject changeJson(String s) throws JSONException {
		JSONObject json = new JSONObject(s);
		return json;
	}

	/**
	 * Array counterpart of changeJson, with the same throwing behaviour.
	 */
	public static JSONArray changeJsonArray(String s) throws JSONException {
		JSONArray json = new JSONArray(s);
		return json;
	}

	/**
	 * Reads the common reply envelope into a string map with keys code and message, plus data when
	 * present. getString turns a nested object or array into its JSON text, so data is still text.
	 * The unchecked double cast lets callers choose the value type, but every stored value is a
	 * String. A reply missing code or message produces a toast and an empty map.
	 */
	@SuppressWarnings("unchecked")
	public <V> Map<String, V> checkLogin(JSONObject s) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			if(s.has("code")&&s.has("message")){
				String code = s.getString("code");
				String message = s.getString("message");
				if(s.has("data")){
					String data=s.getString("data");
					map.put("data", data);
				}
				map.put("message", message);
				map.put("code", code);
				// An exact match on the session-expired text ends the session: chat logout, a
				// broadcast with action net.exitapp, clearing saved local data, then opening
				// LoginActivity. NEW_TASK is set because the stored Context is a plain Context
				// rather than a known Activity.
				if(message.equals("会话过期,请重新登录再试")){
					EMChatManager.getInstance().logout(); 
					Intent back_login=new Intent();
					back_login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					back_login.setAction("net.exitapp");
					context.sendBroadcast(back_login);
					KeepDataLocal.getInstance(context).deleteData();
					context.startActivity(new Intent(context,LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}else{
				CustomToast.showToast(context,"服务器异常", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (Map<String, V>) (Map) map;
	}

	/**
	 * Throws on malformed text or a missing token key instead of catching it.
	 */
	public String getToken(String s) throws JSONException {
		JSONObject json = new JSONObject(s);
		String token = json.getString("token");
		return token;
	}

	/**
	 * Reads the signed-in user's profile, mirrors it into the UserData singleton, upserts the
	 * local user row and persists the map through KeepDataLocal. Every required getString runs
	 * before the required keys are put, so a missing required key leaves nothing saved. The
	 * returned map then holds at most birthday and outDay.
	 */
	public Map<String, String> getPersonData(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			String loginId = json.getString("loginId");
			String nick = json.getString("nick");
			String head = json.getString("head");
			String sex = json.getString("sex");
			String age = json.getString("age");
			String city = json.getString("city");
			String isuu = json.getString("isuu");
			// birthday and outDay are optional: absent or JSON null keys are left out of the map
			// rather than stored as the text null.
			if(!json.isNull("birthday")){
				String birthday = json.getString("birthday");
				map.put("birthday", birthday);
			}
			if(!json.isNull("outDay")){
				String outDay=json.getString("outDay");
				map.put("outDay", outDay);
			}
			map.put("nick", nick);
			map.put("head", head);
			map.put("sex", sex);
			map.put("age", age);
			map.put("city", city);
			map.put("isuu", isuu);
			UserData.getInstance().setNick(nick);
			UserData.getInstance().setImg_url(head);
			UserData.getInstance().setSex(sex);
			UserData.getInstance().setAge(age);
			UserData.getInstance().setIsuu(isuu);
			// Upsert keyed by loginId: insert a new row the first time this user is seen,
			// otherwise refresh only nick and head. The same pattern recurs in getUser, getDetails
			// and getSquDetilsData.
			if(!dataHelper.HaveUserInfo(loginId)){
				UserInfo userInfo=new UserInfo();
				userInfo.setNick(nick);
				userInfo.setTargetId(loginId);
				userInfo.setHead(head);
				dataHelper.SaveUserInfo(userInfo);
			}else{
				dataHelper.UpdateUserInfo(nick, head, loginId);
			}
			// Runs only after the local row is written, so a failed parse above never reaches
			// local storage.
			KeepDataLocal.getInstance(context).setData(map).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Only upserts nick and head for one user into the local store; nothing is returned, and a
	 * missing key skips the write.
	 */
	public void  getUser(JSONObject json) {
		try {
			String loginId = json.getString("loginId");
        	String nick    = json.getString("nick");
			String head    = json.getString("head");
			if(!dataHelper.HaveUserInfo(loginId)){
				UserInfo userInfo=new UserInfo();
				userInfo.setNick(nick);
				userInfo.setTargetId(loginId);
				userInfo.setHead(head);
				dataHelper.SaveUserInfo(userInfo);
			}else{
				dataHelper.UpdateUserInfo(nick, head, loginId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches the balance under the key amount in KeepDataLocal; when amount is missing, the empty
	 * map is returned and nothing is saved.
	 */
	public Map<String, String> getMoney(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			String money = json.getString("amount");
			map.put("amount", money);
			KeepDataLocal.getInstance(context).setData(map).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Maps each order object to OrderData, with all sixteen keys required. The try wraps the whole
	 * loop, so the first bad element ends parsing: with five orders where the third lacks remark,
	 * the list holds the first two.
	 */
	public ArrayList<OrderData> getOrders(JSONArray json) {
		ArrayList<OrderData> orders = new ArrayList<OrderData>();
		try {
			for (int i = 0; i < json.length(); i++) {
				OrderData orderData = new OrderData();
				JSONObject object = json.getJSONObject(i);
				String id = object.getString("id");
				String businessType = object.getString("businessType");
				String targetId = object.getString("targetId");
				String name = object.getString("name");
				String head = object.getString("head");
				String age = object.getString("age");
				String city = object.getString("city");
				String amount = object.getString("amount");
				String status = object.getString("status");
				String createDate = object.getString("createDate");
				String beginDate = object.getString("beginDate");
				String times = object.getString("times");
				String remark = object.getString("remark");
				String sex=object.getString("sex");
				String userType=object.getString("userType");
				String refundStatus=object.getString("refundStatus");
				orderData.setId(id);
				orderData.setBusinessType(businessType);
				orderData.setTargetId(targetId);
				orderData.setName(name);
				orderData.setBeginDate(beginDate);
				orderData.setTimes(times);
				orderData.setHead(head);
				orderData.setAge(age);
				orderData.setCity(city);
				orderData.setAmount(amount);
				orderData.setStatus(status);
				orderData.setCreateDate(createDate);
				orderData.setRemark(remark);
				orderData.setSex(sex);
				orderData.setUserType(userType);
				orderData.setRefundStatus(refundStatus);
				orders.add(orderData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orders;
	}

	/**
	 * Builds nearby users, keeping only those with at least one media item. Each element has its
	 * own try, so a malformed entry is skipped and parsing continues. Given three entries where
	 * the second has an empty items array and the third lacks sex, the list holds only the first.
	 */
	public ArrayList<NearData> getNear(JSONArray jsonArray) {
		ArrayList<NearData> datas = new ArrayList<NearData>();
		for (int i = 0; i < jsonArray.length(); i++) {
			NearData nearData = new NearData();
			LocData locData = new LocData();
			ArrayList<FindSquItems> img_url = new ArrayList<FindSquItems>();
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				String id = json.getString("id");
				String loginId = json.getString("loginId");
				String nick = json.getString("nick");
				String signature = json.getString("signature");
				String head = json.getString("head");
				String sex = json.getString("sex");
				String age = json.getString("age");
				String followed = json.getString("followed");
				// Index 0 goes to jd and index 1 to wd; an array shorter than two entries throws
				// and drops this user.
				JSONArray loc = json.getJSONArray("loc");
				String wd = loc.getString(1);
				String jd = loc.getString(0);
				nearData.setId(id);
				nearData.setLoginId(loginId);
				nearData.setNick(nick);
				nearData.setSignature(signature);
				nearData.setHead(head);
				nearData.setSex(sex);
				nearData.setAge(age);
				locData.setWd(wd);
				locData.setJd(jd);
				nearData.setLocData(locData);
				nearData.setFollowed(followed);
				// items must be present as an array; a missing key throws and skips this user even
				// though its other fields were already set.
				JSONArray  items= json.getJSONArray("items");
				for (int j = 0; j < items.length(); j++) {
					FindSquItems findSquItems=new FindSquItems();
					JSONObject object=items.getJSONObject(j);
					String id1=object.getString("id");
					String loginId1=object.getString("loginId");
					String fileType=object.getString("fileType");
					String path=object.getString("path");
					findSquItems.setPath(path);
					findSquItems.setLoginId(loginId1);
					findSquItems.setId(id1);
					findSquItems.setFileType(fileType);
					img_url.add(findSquItems);
				}
				nearData.setList_img(img_url);
				if(img_url.size()!=0){
					datas.add(nearData);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	/**
	 * Builds a profile-page object with defaults for optional keys and upserts the user locally.
	 * Required keys are nick, head, loginId, signature, sex, age and loc. If one is missing, the
	 * object is returned with only the optional fields already reached set, and the upsert is
	 * skipped. The items list is set to an empty list here.
	 */
	public DetailsData getDetails(JSONObject json) {
		DetailsData detailsDatas = new DetailsData();
		ArrayList<DetailsItems> detailsItems = new ArrayList<DetailsItems>();
		ArrayList<String> arrayList = new ArrayList<String>();
		ArrayList<String> tags=new ArrayList<String>();
		try {
			String nick = json.getString("nick");
			String head = json.getString("head");
			String loginId = json.getString("loginId");
			String signature = json.getString("signature");
			String sex = json
					.getString("sex");
			String age = 	json.getString("age");
			String birthday = "";
			// getString returns the text null for a JSON null value, so a null sex falls back to
			// man; the re-read in the true branch yields the same string.
			if (!sex.equals("null")) {
				sex = json.getString("sex");
			} else {
				sex = "man";
			}
			// Optional fields default to an empty string, except worth and status, which default
			// to null. birthday keeps the empty string it started with.
			if (!json.isNull("height")) {
				String height = json.getString("height");
				detailsDatas.setHeight(height);
			} else {
				detailsDatas.setHeight("");
			}
			if (!json.isNull("followCnt")) {
				String follow = json.getString("followCnt");
				detailsDatas.setFollowCnt(follow);
			} else {
				detailsDatas.setFollowCnt("");
			}
			if (!json.isNull("followed")) {
				String followed = json.getString("followed");
				detailsDatas.setFollowed(followed);
			} else {
				detailsDatas.setFollowed("");
			}
			if (!json.isNull("worth")) {
				String worth = json.getString("worth");
				detailsDatas.setWorth(worth);
			} else {
				detailsDatas.setWorth(null);
			}
			if (!json.isNull("photo")) {
				String photo = json.getString("photo");
				detailsDatas.setPhoto(photo);
			} else {
				detailsDatas.setPhoto("");
			}
			if (!json.isNull("status")) {
				String status = json.getString("status");
				detailsDatas.setStatus(status);
			} else {
				detailsDatas.setStatus(null);
			}
			if (!json.isNull("birthday")) {
				birthday = json.getString("birthday");
			}
			if (!json.isNull("totalCnt")) {
				String totalCnt = json.getString("totalCnt");
				detailsDatas.setTotalCnt(totalCnt);
			} else {
				detailsDatas.setTotalCnt("");
			}
			String guise_table="";
			String profession_table="";
			String trait_table="";
			// A loc whose text is null yields the pair 0, 0. Otherwise the first two array entries
			// are copied in order, and a loc that is not an array throws.
			if (!json.getString("loc").equals("null")) {
				JSONArray array=json.getJSONArray("loc");
				arrayList.add(array.getString(0));
				arrayList.add(array.getString(1));
			} else {
				arrayList.add("0");
				arrayList.add("0");
			}
			// Tags equal to the fixed string 代驾 are dropped and the rest keep their order, so a,
			// 代驾, b becomes a, b.
			if(!json.isNull("tags")){
				JSONArray tagarray = json.getJSONArray("tags");
				for (int i = 0; i < tagarray.length(); i++) {
					if(!tagarray.getString(i).equals("代驾")){
						tags.add(tagarray.getString(i));
					}
				}
			}
			// tagName fills the three table fields only when it has at least three entries. With
			// fewer they stay empty, and entries past the third are ignored.
			if(!json.isNull("tagName")&&!json.getString("tagName").equals("null")){
				JSONArray tagname=json.getJSONArray("tagName");
				if(tagname.length()>=3){
					guise_table=tagname.getString(0);
					profession_table=tagname.getString(1);
					trait_table=tagname.getString(2);
				}
			}
			detailsDatas.setBirthday(birthday);
			detailsDatas.setNick(nick);
			detailsDatas.setHead(head);
			detailsDatas.setLoginId(loginId);
			detailsDatas.setSignature(signature);
			detailsDatas.setSex(sex);
			detailsDatas.setAge(age);
			detailsDatas.setItems(detailsItems);
			detailsDatas.setLoc(arrayList);
			detailsDatas.setTags(tags);
			detailsDatas.setGuise_table(guise_table);
			detailsDatas.setProfession_table(profession_table);
			detailsDatas.setTrait_table(trait_table);
			if(!dataHelper.HaveUserInfo(loginId)){
				UserInfo userInfo=new UserInfo();
				userInfo.setNick(nick);
				userInfo.setTargetId(loginId);
				userInfo.setHead(head);
				dataHelper.SaveUserInfo(userInfo);
			}else{
				dataHelper.UpdateUserInfo(nick, head, loginId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detailsDatas;
	}

	/**
	 * Builds one FindSquData per element. Each element has its own try, so a bad element is
	 * skipped while the rest are kept.
	 */
	public ArrayList<FindSquData> getFindSqu(JSONArray jsonArray) {
		ArrayList<FindSquData> findsqudatas = new ArrayList<FindSquData>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				FindSquData findsuqdata = new FindSquData();
				FindSquItems findSquItemses=new FindSquItems();
				JSONObject json = jsonArray.getJSONObject(i);
				String squareId = json.getString("squareId");
				String totalCnt = json.getString("totalCnt");
				String loginId = json.getString("loginId");
				String head = json.getString("head");
				// Here path is a single media object, not an array, so each result carries exactly
				// one FindSquItems.
				JSONObject array=json.getJSONObject("path");
				String id=array.getString("id");
				String loginId1=array.getString("loginId");
				String fileType=array.getString("fileType");
				String path=array.getString("path");
				findSquItemses.setFileType(fileType);
				findSquItemses.setId(id);
				findSquItemses.setLoginId(loginId1);
				findSquItemses.setPath(path);
				findsuqdata.setFindSquItemses(findSquItemses);
				findsuqdata.setSquareId(squareId);
				findsuqdata.setTotalCnt(totalCnt);
				findsuqdata.setLoginId(loginId);
				findsuqdata.setHead(head);
				findsqudatas.add(findsuqdata);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return findsqudatas;
	}

	/**
	 * Builds one post detail with its media list and upserts the author locally. Every setter runs
	 * after all reads, so any missing key or bad media entry returns an object with no fields set
	 * and skips the upsert.
	 */
	public SquDetilsData getSquDetilsData(JSONObject data) {
		SquDetilsData squDetilsData = new SquDetilsData();
		ArrayList<FindSquItems> findSquItemses = new ArrayList<FindSquItems>();
		try {
			String head = data.getString("head");
			String totalCnt = data.getString("totalCnt");
			String loginId = data.getString("loginId");
			String sex = data.getString("sex");
			String content = data.getString("content");
			String nick = data.getString("nick");
			String age = data.getString("age");
			String visited=data.getString("visited");
			String aliked=data.getString("aliked");
			// visited and aliked are required here as text; the media loop reads the same four
			// keys as the other builders.
			JSONArray array = data.getJSONArray("items");
			for (int i = 0; i < array.length(); i++) {
				FindSquItems findSquItems = new FindSquItems();
				JSONObject object = array.getJSONObject(i);
				String id = object.getString("id");
				String loginId1 = object.getString("loginId");
				String fileType = object.getString("fileType");
				String path = object.getString("path");
				findSquItems.setId(id);
				findSquItems.setLoginId(loginId1);
				findSquItems.setFileType(fileType);
				findSquItems.setPath(path);
				findSquItemses.add(findSquItems);
			}
			squDetilsData.setVisited(visited);
			squDetilsData.setLoginId(loginId);
			squDetilsData.setContent(content);
			squDetilsData.setFindSquItemses(findSquItemses);
			squDetilsData.setHead(head);
			squDetilsData.setSex(sex);
			squDetilsData.setTotalCnt(totalCnt);
			squDetilsData.setNick(nick);
			squDetilsData.setAge(age);
			squDetilsData.setAliked(aliked);
			if(!dataHelper.HaveUserInfo(loginId)){
				UserInfo userInfo=new UserInfo();
				userInfo.setNick(nick);
				userInfo.setTargetId(loginId);
				userInfo.setHead(head);
				dataHelper.SaveUserInfo(userInfo);
			}else{
				dataHelper.UpdateUserInfo(nick, head, loginId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return squDetilsData;
	}

	/**
	 * Builds one DetailsItems per post with its media list. Each element has its own try, so a
	 * post with one malformed media entry is dropped as a whole while later posts continue.
	 */
	public ArrayList<DetailsItems> getItemses(JSONArray jsonArray) {
		ArrayList<DetailsItems> detailsItemses=new ArrayList<DetailsItems>();
		for (int i = 0; i < jsonArray.length(); i++) {
			DetailsItems detailsItems=new DetailsItems();
			ArrayList<FindSquItems> findSquItemses=new ArrayList<FindSquItems>();
			try {
				JSONObject object=jsonArray.getJSONObject(i);
				String squareId=object.getString("squareId");
				String totalCnt=object.getString("totalCnt");
				String loginId=object.getString("loginId");
				String content=object.getString("content");
				JSONArray array=object.getJSONArray("items");
				for (int j = 0; j < array.length(); j++) {
					FindSquItems findSquItems=new FindSquItems();
					JSONObject jsonObject=array.getJSONObject(j);
					String id=jsonObject.getString("id");
					String loginId1=jsonObject.getString("loginId");
					String fileType=jsonObject.getString("fileType");
					String path=jsonObject.getString("path");
					findSquItems.setId(id);
					findSquItems.setLoginId(loginId1);
					findSquItems.setFileType(fileType);
					findSquItems.setPath(path);
					findSquItemses.add(findSquItems);
				}
				detailsItems.setSquareId(squareId);
				detailsItems.setTotalCnt(totalCnt);
				detailsItems.setLoginId(loginId);
				detailsItems.setContent(content);
				detailsItems.setFindSquItemses(findSquItemses);
				detailsItemses.add(detailsItems);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return detailsItemses;
	}

	/**
	 * Same per-element skipping as getItemses, producing SquareItem with content, createDate,
	 * squareId and media; the only loginId read comes from each media entry.
	 */
	public ArrayList<SquareItem> getSquItem(JSONArray jsonArray) {
		ArrayList<SquareItem> squareItems=new ArrayList<SquareItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject object=jsonArray.getJSONObject(i);
				SquareItem squareItem=new SquareItem();
				ArrayList<FindSquItems> itemses=new ArrayList<FindSquItems>();
				String content=object.getString("content");
				String createDate=object.getString("createDate");
				String squareId=object.getString("squareId");
				JSONArray array=object.getJSONArray("items");
				for (int j = 0; j < array.length(); j++) {
					FindSquItems items=new FindSquItems();
					JSONObject jsonObject=array.getJSONObject(j);
					String id=jsonObject.getString("id");
					String loginId=jsonObject.getString("loginId");
					String fileType=jsonObject.getString("fileType");
					String path=jsonObject.getString("path");
					items.setPath(path);
					items.setFileType(fileType);
					items.setId(id);
					items.setLoginId(loginId);
					itemses.add(items);
				}
				squareItem.setContent(content);
				squareItem.setCreateDate(createDate);
				squareItem.setFindSquItemses(itemses);
				squareItem.setSquareId(squareId);
				squareItems.add(squareItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return squareItems;
	}
	/**
	 * Builds nearby-contact entries; unlike getNear it keeps users without media and does not read
	 * followed or items.
	 */
	public ArrayList<CloselyData> getClosely(JSONArray jsonArray){
		ArrayList<CloselyData> closelyDatas=new ArrayList<CloselyData>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				CloselyData closelyData=new CloselyData();
				LocData locData=new LocData();
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				String loginId=jsonObject.getString("loginId");
				String nick=jsonObject.getString("nick");
				String signature=jsonObject.getString("signature");
				String head=jsonObject.getString("head");
				String sex=jsonObject.getString("sex");
				String age=jsonObject.getString("age");
				// A loc whose text is empty gets 0, 0. Any other value must be an array of at
				// least two entries, or this element is skipped; a JSON null loc reads as the text
				// null and is skipped too.
				if(!jsonObject.getString("loc").isEmpty()){
					JSONArray loc=jsonObject.getJSONArray("loc");
					String wd = loc.getString(1);
					String jd = loc.getString(0);
					locData.setJd(jd);
					locData.setWd(wd);
				}else{
					locData.setJd("0");
					locData.setWd("0");
				}
				closelyData.setHead(head);
				closelyData.setAge(age);
				closelyData.setLocData(locData);
				closelyData.setLoginId(loginId);
				closelyData.setNick(nick);
				closelyData.setSignature(signature);
				closelyData.setSex(sex);
				closelyDatas.add(closelyData);	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return closelyDatas;
	}

	/**
	 * Stops at the first card missing bankId, name or cardNo, keeping the cards before it; an
	 * empty array gives an empty list.
	 */
	public ArrayList<CardData> getCardData(JSONArray array) {
		ArrayList<CardData> carddatas=new ArrayList<CardData>();
		try {
			for (int i = 0; i < array.length(); i++) {
				CardData carddata=new CardData();
				JSONObject object=array.getJSONObject(i);
				String bankId=object.getString("bankId");
				String name=object.getString("name");
				String cardNo=object.getString("cardNo");
				carddata.setBankId(bankId);
				carddata.setCardNo(cardNo);
				carddata.setName(name);
				carddatas.add(carddata);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return carddatas;
	}
	/**
	 * Copies the server-supplied payment fields into the caller's PayReq in place. A missing key
	 * stops the copy, leaving earlier fields set and later ones as they were. The fixed extData is
	 * written only when every key was found.
	 */
	public void setReq(PayReq req,JSONObject json){
			try {
				req.appId = json.getString("appid");
				req.partnerId = json.getString("partnerid");
				req.prepayId = json.getString("prepayid");
				req.nonceStr= json.getString("noncestr");
				req.timeStamp=json.getString("timestamp");
				req.packageValue =json.getString("package");
				req.sign =json.getString("sign");
				req.extData= "app data";
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	/**
	 * Joins fifteen key=value pairs with & in a fixed order, with values concatenated exactly as
	 * received and not encoded. Any missing key returns the empty string. For example, if every
	 * value is v, the result begins _input_charset=v&subject=v&sign=v and ends
	 * sign_type=v&seller_id=v.
	 */
	public String getAlipay(JSONObject object){
		String data="";
		try {
			String _input_charset="_input_charset="+object.getString("_input_charset");
			String subject="subject="+object.getString("subject");
			String sign="sign="+object.getString("sign");
			String it_b_pay="it_b_pay="+object.getString("it_b_pay");
			String notify_url="notify_url="+object.getString("notify_url");
			String body="body="+object.getString("body");
			String url="url="+object.getString("url");
			String payment_type="payment_type="+object.getString("payment_type");
			String out_trade_no="out_trade_no="+object.getString("out_trade_no");
			String partner="partner="+object.getString("partner");
			String service="service="+object.getString("service");
			String total_fee="total_fee="+object.getString("total_fee");
			String return_url="return_url="+object.getString("return_url");
			String sign_type="sign_type="+object.getString("sign_type");
			String seller_id="seller_id="+object.getString("seller_id");
			data=_input_charset+"&"+subject+"&"+sign+"&"+it_b_pay+"&"+notify_url+"&"+body+"&"+url+"&"+payment_type+"&"+out_trade_no
					+"&"+partner+"&"+service+"&"+total_fee+"&"+return_url+"&"+sign_type+"&"+seller_id;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Reads five required keys per entry; the shared try means the first entry missing any of them
	 * ends the loop, keeping those already added.
	 */
	public ArrayList<RawardUserData> getRwardUsers(JSONArray data) {
		ArrayList<RawardUserData> rawardUserDatas=new ArrayList<RawardUserData>();
		try {
			for (int i = 0; i < data.length(); i++) {
				JSONObject object=data.getJSONObject(i);
				RawardUserData rawardUserData=new RawardUserData();
				String loginId=object.getString("loginId");
				String head=object.getString("head");
				String nick=object.getString("nick");
				String sex=object.getString("sex");
				String age=object.getString("age");
				rawardUserData.setLoginId(loginId);
				rawardUserData.setHead(head);
				rawardUserData.setNick(nick);
				rawardUserData.setSex(sex);
				rawardUserData.setAge(age);
				rawardUserDatas.add(rawardUserData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rawardUserDatas;
	}
	/**
	 * Lighter reward list holding only head and loginId; as in getRwardUsers, the first malformed
	 * entry ends the loop with earlier entries kept.
	 */
	public ArrayList<RewardUser> getRward(JSONArray data) {
		ArrayList<RewardUser> rewardUsers=new ArrayList<RewardUser>();
		try {
			for (int i = 0; i < data.length(); i++) {
				RewardUser rewardUser=new RewardUser();
				JSONObject jsonObject=data.getJSONObject(i);
				rewardUser.setHead(jsonObject.getString("head"));
				rewardUser.setLoginId(jsonObject.getString("loginId"));
				rewardUsers.add(rewardUser);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rewardUsers;
	}
}
