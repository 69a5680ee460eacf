/*
 * Builds GET request URLs for a query-string API and turns that API's JSON replies into result
 * objects. Each nested static class covers one request type. Its getURL concatenates a fixed base
 * with key=value pairs joined through the shared SEPARATOR and EQUAL fields, hands the string to
 * CodeParsing.println, and returns it. Its getResult takes the reply text and fills a result
 * object. Every parser branches on the top-level result field: the text "1" selects the data
 * branch and anything else the errcode branch. JSONException is caught and printed, so parsers
 * hand back a partly filled object instead of throwing.
 */
package com.tl.ddcc.domain;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state and no constructor logic; callers reach each request type statically, e.g.
 * HttpURLHandler.HttpLogin.getURL(...) and then HttpURLHandler.HttpLogin.getResult(reply).
 */
public class HttpURLHandler {

	/**
	 * Read by nearly every getURL below at call time to join one key=value pair to the next. It is
	 * a non-final static, so assigning it anywhere changes the format of every URL built
	 * afterwards.
	 */
	private static String SEPARATOR = "&";
	/**
	 * Goes between each query key and its value, so "version" + EQUAL + "3" becomes version=3.
	 */
	private static String EQUAL = "=";

	/**
	 * The only parameter the caller controls is version; clienttype is written as the constant 1.
	 */
	public static class HttpGetSocketInfo {
		/**
		 * version is concatenated without URL encoding, so it must already be query-safe; e.g.
		 * version "2.1" ends the URL with &version=2.1&clienttype=1.
		 */
		public static String getURL(String version) {
			String str = "http://carwash.example/app?reqtype=getsocketinfo"
					+ SEPARATOR + "version" + EQUAL + version + SEPARATOR
					+ "clienttype" + EQUAL + "1";
			CodeParsing.println("socket IP  端口获取str=" + str);
			return str;
		}

		/**
		 * The reply's result is compared as text after toString, so a JSON number 1 and a string
		 * "1" both select the success branch, while 1.0 does not because its toString is "1.0".
		 */
		public static GetSocketInfoResult getResult(String data) {
			GetSocketInfoResult result = new GetSocketInfoResult();

			try {
				JSONObject json = new JSONObject(data);
				// result is stored before branching, so it is kept even when a later key is
				// missing and the catch block runs.
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					// data is re-parsed from its toString, so the reply may carry data either as a
					// nested object or as a string holding JSON object text; both give the same
					// temp.
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setIp(temp.get("ip").toString());
					result.setPort(temp.get("port").toString());
				} else {
					// errcode is read only when result is not "1"; a failure reply with no errcode
					// throws here, leaving errcode unset while result keeps the value stored
					// above.
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				// The exception is printed and swallowed, so a malformed reply still returns the
				// object; callers must check its result field, not rely on an exception.
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Unlike the other builders, this URL does not use the reqtype form and writes & and =
	 * literally instead of SEPARATOR and EQUAL, so changing those fields does not affect it.
	 */
	public static class HttpRequestWeixinPay {
		public static String getURL(String users, String money, String version) {
			// users, money and version are appended in that order without encoding, e.g. money
			// "0.01" appears as money=0.01.
			String str = "http://carwash.example/requestWeixinPay?users="
					+ users + "&money=" + money + "&version=" + version;

			CodeParsing.println("微信交易信息获取str=" + str);
			return str;
		}

		/**
		 * On success eight string values are copied from data; the reply key package is stored
		 * through setPackageValue.
		 */
		public static RequestWeixinPayResult getResult(String data) {
			RequestWeixinPayResult result = new RequestWeixinPayResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					// The copies run in this fixed order and stop at the first missing key; e.g. a
					// data object without noncestr leaves packageValue, partnerid, sign, timestamp
					// and prepayid unset while appkey and appid are filled.
					result.setAppkey(temp.get("appkey").toString());
					result.setAppid(temp.get("appid").toString());
					result.setNoncestr(temp.get("noncestr").toString());
					result.setPackageValue(temp.get("package").toString());
					result.setPartnerid(temp.get("partnerid").toString());
					result.setSign(temp.get("sign").toString());
					result.setTimestamp(temp.get("timestamp").toString());
					result.setPrepayid(temp.get("prepayid").toString());
				} else {
					// Failure replies leave all eight payment fields untouched and only record
					// errcode.
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends only version; the reply supplies three amounts as text.
	 */
	public static class Httpxcyzpay {
		public static String getURL(String version) {
			String str = "http://carwash.example/app?reqtype=xcyzpay"
					+ SEPARATOR + "version" + EQUAL + version;
			CodeParsing.println("洗车最小支付金额str=" + str);
			return str;
		}

		/**
		 * Same parsing pattern as the socket-info parser: result first, then data fields on
		 * success or errcode on failure.
		 */
		public static XcyzpayResult getResult(String data) {
			XcyzpayResult result = new XcyzpayResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					// price, jsprice and ddprice are stored as text with no numeric parsing, so a
					// value such as 0.50 in the reply reaches the result as "0.5" or "0.50"
					// depending on whether the reply sent a number or a string.
					result.setPrice(temp.get("price").toString());
					result.setJsprice(temp.get("jsprice").toString());
					result.setDdprice(temp.get("ddprice").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Lists the cars for one user; the URL carries version and userid, both unencoded.
	 */
	public static class HttpGetUserCarList {
		public static String getURL(String userid, String version) {
			String str = "http://carwash.example/app?reqtype=GetUserCarList"
					+ SEPARATOR
					+ "version" + EQUAL + version + SEPARATOR
					+ "userid" + EQUAL + userid;
			CodeParsing.println("车主车辆列表str=" + str);
			return str;
		}

		/**
		 * item is created before parsing and attached after the branch, so a failure reply still
		 * yields an empty list; only a JSONException skips setItem.
		 */
		public static GetUserCarListResult getResult(String data) {
			GetUserCarListResult result = new GetUserCarListResult();
			List<GetUserCarListResult.GetUserCarList> item = new ArrayList<GetUserCarListResult.GetUserCarList>();
			try {
				JSONObject json = new JSONObject(data);
				String result1 = json.get("result").toString();
				result.setResult(result1);
				if (result1.equals("1")) {
					// getJSONArray requires data to be an actual JSON array; a string holding
					// array text throws JSONException, unlike the toString re-parse used for
					// object payloads.
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						// GetUserCarList is an inner class of GetUserCarListResult, so each
						// element is created through result.new and bound to this result instance.
						GetUserCarListResult.GetUserCarList car = result.new GetUserCarList();
						// getString throws on a missing key, which jumps to the catch; cars parsed
						// before that stay in item but setItem is never reached, so the result
						// then has no list attached.
						car.carbrand = index.getString("carbrand");
						car.carid = index.getString("carid");
						car.carmodle = index.getString("carmodle");
						car.destatu = index.getString("destatu");
						car.logtime = index.getString("logtime");
						car.platecode = index
								.getString("platecode");
						car.statu = index.getString("statu");
						item.add(car);
					}

				} else {
					// The failure code is both stored and passed to CodeParsing.println.
					result.setErrcode(json.get("errcode").toString());
					CodeParsing.println(json.get("errcode").toString());
				}
				result.setItem(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Fetches share text for one user: title, url and content from the data object.
	 */
	public static class HttpGetWeiXinShareUrl {
		public static String getURL(String userid, String version) {
			String str = "http://carwash.example/app?reqtype=getWeiXinShareUrl"
					+ SEPARATOR
					+ "version" + EQUAL + version + SEPARATOR
					+ "userid" + EQUAL + userid;
			CodeParsing.println("微信红包分享信息str=" + str);
			return str;
		}

		/**
		 * A missing title, url or content key stops the copy at that point, leaving the remaining
		 * fields at their defaults.
		 */
		public static GetWeiXinShareUrl getResult(String data) {
			GetWeiXinShareUrl result = new GetWeiXinShareUrl();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setTitle(temp.get("title").toString());
					result.setUrl(temp.get("url").toString());
					result.setContent(temp.get("content").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Places an order of the kind selected by reqtype mkorder; success replies carry nothing
	 * beyond result.
	 */
	public static class HttpMkOrderHander {
		/**
		 * Parameter names differ from query keys: serverId goes out as spid and productiId as
		 * productid. fr is always 1.
		 */
		public static String getURL(String phoneNo, String userId,
				String serverId, String productType, String productiId,
				String orderType, String lati, String longi, String version,
				String hh, String mm, String istry, String address) {
			// Only address is URL-encoded, through URLEncoder.encode with the platform default
			// charset; e.g. address "A B" is sent as address=A+B. The other twelve values are
			// appended as given, so they must already be query-safe.
			String str = "http://carwash.example/app?reqtype=mkorder"
					+ SEPARATOR + "mobile" + EQUAL + phoneNo + SEPARATOR
					+ "version" + EQUAL + version + SEPARATOR + "userid" + EQUAL
					+ userId + SEPARATOR + "spid" + EQUAL + serverId
					+ SEPARATOR + "producttype" + EQUAL + productType
					+ SEPARATOR + "productid" + EQUAL + productiId + SEPARATOR
					+ "ordertype" + EQUAL + orderType + SEPARATOR + "lati"
					+ EQUAL + lati + SEPARATOR + "longi" + EQUAL + longi
					+ SEPARATOR + "fr" + EQUAL + "1" + SEPARATOR + "hh" + EQUAL
					+ hh + SEPARATOR + "mm" + EQUAL + mm + SEPARATOR + "istry"
					+ EQUAL + istry + SEPARATOR + "address" + EQUAL+URLEncoder.encode(address);
			CodeParsing.println("VIP接送下单str=" + str);
			return str;
		}

		/**
		 * Returns result and, on failure, errcode; there is no data branch because a successful
		 * order reply is not read further.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (!json.get("result").toString().equals("1")) {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;

		}
	}

	/**
	 * Removes one saved spid for a user; the three values are appended unencoded as version,
	 * userid, spid.
	 */
	public static class HttpDelcollectsp {
		public static String getURL(String userid, String spid, String version) {
			String str = "http://carwash.example/app?reqtype=delcollectsp"
					+ SEPARATOR
					+ "version" + EQUAL + version + SEPARATOR
					+ "userid" + EQUAL + userid + SEPARATOR + "spid" + EQUAL
					+ spid;
			CodeParsing.println("删除收藏=" + str);
			return str;
		}

		/**
		 * Same result-plus-errcode parsing as the order parser; a reply that is not valid JSON
		 * leaves both fields unset.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (!json.get("result").toString().equals("1")) {
					result.setErrcode(json.get("errcode").toString());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Requests one record for a user, read back as an id and a money value.
	 */
	public static class HttpGetCarNote {
		public static String getURL(String userid, String version) {
			String str = "http://carwash.example/app?reqtype=getCarNote"
					+ SEPARATOR
					+ "version" + EQUAL + version + SEPARATOR
					+ "userid" + EQUAL + userid;
			CodeParsing.println("可开发票金额str=" + str);
			return str;
		}

		/**
		 * id and money come from data on success; money stays text, so "12.50" is kept exactly as
		 * sent.
		 */
		public static GetCarNoteResult getResult(String data) {
			GetCarNoteResult result = new GetCarNoteResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setId(temp.get("id").toString());
					result.setMoney(temp.get("money").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * The signature order (userid, fpid, address, mobile, username, title, version) differs from
	 * the order of keys in the URL, so callers must follow the signature, not the query.
	 */
	public static class HttpONCARNOTEKP {
		public static String getURL(String userid, String fpid,
				String address, String mobile, String username, String title,
				String version) {
			// title, address and username are encoded with URLEncoder.encode; version, userid,
			// fpid and mobile are appended unencoded.
			String str = "http://carwash.example/app?reqtype=ONCARNOTEKP"
					+ SEPARATOR + "version" + EQUAL + version + SEPARATOR
					+ "userid" + EQUAL + userid + SEPARATOR + "title" + EQUAL
					+ URLEncoder.encode(title) + SEPARATOR + "fpid" + EQUAL + fpid + SEPARATOR
					+ "address" + EQUAL + URLEncoder.encode(address) + SEPARATOR + "mobile"
					+ EQUAL + mobile + SEPARATOR + "username" + EQUAL
					+ URLEncoder.encode(username);
			CodeParsing.println("开发票str=" + str);
			return str;
		}

		/**
		 * Reports only result and, when it is not "1", errcode.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (!json.get("result").toString().equals("1")) {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Like the mkorder builder but sends hb, platecode and goodsid instead of hh, mm and istry; fr
	 * is again fixed at 1.
	 */
	public static class HttpDospgoodsorder {
		public static String getURL(String phoneNo, String userId,
				String serverId, String productType, String productiId,
				String orderType, String lati, String longi, String version,
				String address, String hb, String platecode, String goodsid) {
			// address is the only encoded value; e.g. address "Road 5" becomes address=Road+5,
			// while goodsid and platecode go in as passed.
			String str = "http://carwash.example/app?reqtype=dospgoodsorder"
					+ SEPARATOR + "mobile" + EQUAL + phoneNo + SEPARATOR
					+ "version" + EQUAL + version + SEPARATOR + "userid" + EQUAL
					+ userId + SEPARATOR + "spid" + EQUAL + serverId
					+ SEPARATOR + "producttype" + EQUAL + productType
					+ SEPARATOR + "productid" + EQUAL + productiId + SEPARATOR
					+ "ordertype" + EQUAL + orderType + SEPARATOR + "lati"
					+ EQUAL + lati + SEPARATOR + "longi" + EQUAL + longi
					+ SEPARATOR + "fr" + EQUAL + "1" + SEPARATOR + "address"
					+ EQUAL + URLEncoder.encode(address) + SEPARATOR + "hb" + EQUAL + hb
					+ SEPARATOR + "platecode" + EQUAL + platecode + SEPARATOR
					+ "goodsid" + EQUAL + goodsid;
			CodeParsing.println("下单str=" + str);
			return str;
		}

		/**
		 * The reply is read only for result and, on failure, errcode.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (!json.get("result").toString().equals("1")) {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;

		}
	}

	/**
	 * Fetches a set of nine per-user values keyed ddb, hb, ddk, cl, dz, sc, hyd, fp and dd.
	 */
	public static class HttpMyBaseData {
		public static String getURL(String userid, String version) {
			String str = "http://carwash.example/app?reqtype=mybasedata"
					+ SEPARATOR
					+ "userid" + EQUAL + userid + SEPARATOR
					+ "version" + EQUAL + version;
			CodeParsing.println("我的基本数据str=" + str);
			return str;
		}

		/**
		 * The nine values are copied in the order listed and each is stored as text; the first
		 * missing key ends the copy and leaves the rest unset.
		 */
		public static MyBaseDataResult getResult(String data) {
			MyBaseDataResult result = new MyBaseDataResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setDdb(temp.get("ddb").toString());
					result.setHb(temp.get("hb").toString());
					result.setDdk(temp.get("ddk").toString());
					result.setCl(temp.get("cl").toString());
					result.setDz(temp.get("dz").toString());
					result.setSc(temp.get("sc").toString());
					result.setHyd(temp.get("hyd").toString());
					result.setFp(temp.get("fp").toString());
					result.setDd(temp.get("dd").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Lists comments for one spid; only spid and version are sent.
	 */
	public static class HttpSpCommentList {
		public static String getURL(String spid, String version) {
			String str = "http://carwash.example/app?reqtype=spcommentlist"
					+ SEPARATOR
					+ "spid" + EQUAL + spid + SEPARATOR + "version"
					+ EQUAL + version;
			CodeParsing.println("评价列表str=" + str);
			return str;
		}

		/**
		 * item is created up front and attached after the branch, so failure replies yield an
		 * empty list while a mid-list exception leaves no list attached.
		 */
		public static SpCommentListResult getResult(String data) {
			SpCommentListResult result = new SpCommentListResult();
			List<SpCommentListResult.SpComment> item = new ArrayList<SpCommentListResult.SpComment>();
			try {
				JSONObject json = new JSONObject(data);
				String result1 = json.get("result").toString();
				result.setResult(result1);
				if (result1.equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						// Each SpComment is an inner-class instance created through result.new,
						// with content, level, logtime and mobile read by getString.
						SpCommentListResult.SpComment spCommentInfo = result.new SpComment();
						spCommentInfo.content = index.getString("content");
						spCommentInfo.level = index.getString("level");
						spCommentInfo.logtime = index.getString("logtime");
						spCommentInfo.mobile = index.getString("mobile");
						item.add(spCommentInfo);
					}

				} else {
					result.setErrcode(json.get("errcode").toString());
					CodeParsing.println(json.get("errcode").toString());
				}
				result.setItem(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Requests one page of orders; pageno and pagesize are passed as text and not range-checked
	 * here.
	 */
	public static class HttpHistoryOrderList {
		public static String getURL(String userId, String pageno,
				String pagesize, String version) {
			String str = "http://carwash.example/app?reqtype=historyorderlist"
					+ SEPARATOR
					+ "version" + EQUAL + version + SEPARATOR
					+ "userid" + EQUAL + userId + SEPARATOR + "pageno"
					+ EQUAL + pageno + SEPARATOR + "pagesize" + EQUAL
					+ pagesize;
			CodeParsing.println("历史订单str=" + str);
			return str;
		}

		/**
		 * Unlike the list parsers that always attach item, this one creates and attaches the list
		 * only inside the success branch, so a failure reply leaves the result's list untouched.
		 */
		public static HistoryOrderListResult getResult(String data) {
			HistoryOrderListResult result = new HistoryOrderListResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					List<HistoryOrderListResult.HistoryOrder> item = new ArrayList<HistoryOrderListResult.HistoryOrder>();
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						HistoryOrderListResult.HistoryOrder order = result.new HistoryOrder();
						// Thirteen string fields are read per order under the same names as the
						// reply keys; one missing key in any element aborts the whole list.
						order.orderid = index.getString("orderid");
						order.ordertype = index
								.getString("ordertype");
						order.logtime = index.getString("logtime");
						order.orderstat = index
								.getString("orderstat");
						order.spname = index.getString("spname");
						order.money = index.getString("money");
						order.spid = index.getString("spid");
						order.cstatu = index.getString("cstatu");
						order.level = index.getString("level");
						order.estatu = index.getString("estatu");
						order.paytype = index.getString("paytype");
						order.vipstatu = index.getString("vipstatu");
						order.goodsstr = index.getString("goodsstr");
						item.add(order);

					}
					result.setItem(item);
				} else {
					// Failure stores errcode only; no list is attached.
					result.setErrcode(json.get("errcode").toString());

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;

		}
	}

	/**
	 * Same query shape as the history builder, only reqtype differs; note it shares the same log
	 * label.
	 */
	public static class HttpOldorderList {
		public static String getURL(String userId, String pageno,
				String pagesize, String version) {
			String str = "http://carwash.example/app?reqtype=oldorderList"
					+ SEPARATOR
					+ "version" + EQUAL + version + SEPARATOR
					+ "userid" + EQUAL + userId + SEPARATOR + "pageno"
					+ EQUAL + pageno + SEPARATOR + "pagesize" + EQUAL
					+ pagesize;
			CodeParsing.println("历史订单str=" + str);
			return str;
		}

		/**
		 * Shares HistoryOrderListResult and the element parsing with HttpHistoryOrderList, and
		 * additionally records pagecount.
		 */
		public static HistoryOrderListResult getResult(String data) {
			HistoryOrderListResult result = new HistoryOrderListResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());

				if (json.get("result").toString().equals("1")) {
					// pagecount is read before data, so a success reply without pagecount throws
					// here and yields no items at all, only result.
					result.setPagecount(json.get("pagecount").toString());
					List<HistoryOrderListResult.HistoryOrder> item = new ArrayList<HistoryOrderListResult.HistoryOrder>();
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						HistoryOrderListResult.HistoryOrder order = result.new HistoryOrder();
						order.orderid = index.getString("orderid");
						order.ordertype = index
								.getString("ordertype");
						order.logtime = index.getString("logtime");
						order.orderstat = index
								.getString("orderstat");
						order.spname = index.getString("spname");
						order.money = index.getString("money");
						order.spid = index.getString("spid");
						order.cstatu = index.getString("cstatu");
						order.level = index.getString("level");
						order.estatu = index.getString("estatu");
						order.paytype = index.getString("paytype");
						order.vipstatu = index.getString("vipstatu");
						order.goodsstr = index
								.getString("goodsstr");
						item.add(order);

					}
					result.setItem(item);
				} else {
					result.setErrcode(json.get("errcode").toString());

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;

		}
	}

	/**
	 * Queries a balance for a user; only userid and version are sent.
	 */
	public static class HttpBalanceQuery {
		public static String getURL(String userid, String version) {
			String str = "http://carwash.example/app?reqtype=balancequery"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version;
			CodeParsing.println("套卡余额查询str=" + str);
			return str;
		}

		/**
		 * On success balance and givemoney are copied as text; a reply missing givemoney still has
		 * balance set because it is copied first.
		 */
		public static BalanceQueryResult getResult(String data) {
			BalanceQueryResult result = new BalanceQueryResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setBalance(temp.get("balance").toString());
					result.setGivemoney(temp.get("givemoney").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * The query keys follow the order userid, version, pageno, pagesize, matching the signature.
	 */
	public static class HttpExpenseQuery {
		public static String getURL(String userid, String version,
				String pageno, String pagesize) {
			String str = "http://carwash.example/app?reqtype=consumequery"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version + SEPARATOR + "pageno" + EQUAL + pageno
					+ SEPARATOR + "pagesize" + EQUAL + pagesize;
			CodeParsing.println("充值记录查询查询str=" + str);
			return str;
		}

		/**
		 * The list is attached only on success; failure replies store errcode and leave the list
		 * as it was.
		 */
		public static ExpenseQueryListResult getResult(String data) {
			ExpenseQueryListResult result = new ExpenseQueryListResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					// Building the array from data's toString accepts either a real JSON array or
					// a string holding array text, unlike the getJSONArray calls used by other
					// list parsers.
					JSONArray temp = new JSONArray(json.get("data").toString());
					List<ExpenseQueryListResult.ExpenseQuery> item = new ArrayList<ExpenseQueryListResult.ExpenseQuery>();
					for (int i = 0; i < temp.length(); i++) {
						ExpenseQueryListResult.ExpenseQuery query = result.new ExpenseQuery();
						JSONObject index = temp.getJSONObject(i);
						// get(...).toString() turns any JSON type into text, e.g. a numeric
						// balance 12.5 becomes "12.5" and a JSON null becomes "null".
						query.logdate = index.get("logdate").toString();
						query.balance = index.get("balance").toString();
						query.spname = index.get("spname").toString();
						query.ordertype = index.get("ordertype").toString();
						item.add(query);
					}
					result.setItem(item);

				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Same paging parameters and order as HttpExpenseQuery, with reqtype rechargequery.
	 */
	public static class HttpRechargeQuery {
		public static String getURL(String userid, String version,
				String pageno, String pagesize) {
			String str = "http://carwash.example/app?reqtype=rechargequery"
					+ SEPARATOR
					+ "userid" + EQUAL + userid + SEPARATOR + "version"
					+ EQUAL + version + SEPARATOR + "pageno" + EQUAL
					+ pageno + SEPARATOR + "pagesize" + EQUAL + pagesize;
			CodeParsing.println("充值记录查询查询str=" + str);
			return str;
		}

		/**
		 * Mirrors the expense parser but reads channel and givemoney per entry instead of spname
		 * and ordertype.
		 */
		public static RechargeQueryListResult getResult(String data) {
			RechargeQueryListResult result = new RechargeQueryListResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					// As in the expense parser, data may be an array or a string holding array
					// text.
					JSONArray temp = new JSONArray(json.get("data").toString());
					List<RechargeQueryListResult.RechargeQuery> item = new ArrayList<RechargeQueryListResult.RechargeQuery>();
					for (int i = 0; i < temp.length(); i++) {
						RechargeQueryListResult.RechargeQuery query = result.new RechargeQuery();
						JSONObject index = temp.getJSONObject(i);
						query.logdate = index.get("logdate").toString();
						query.balance = index.get("balance").toString();
						query.channel = index.get("channel").toString();
						query.givemoney = index.get("givemoney").toString();
						item.add(query);
					}
					result.setItem(item);

				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Cancels one order; version, userid and orderid are appended unencoded in that order.
	 */
	public static class HttpCancelYyOrder {
		public static String getURL(String userid, String orderid,
				String version) {
			String str = "http://carwash.example/app?reqtype=CARCANCELORDER"
					+ SEPARATOR
					+ "version" + EQUAL + version + SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "orderid" + EQUAL
					+ orderid;
			CodeParsing.println("预约消单=" + str);
			return str;
		}

		/**
		 * Result plus errcode only; success replies are not read further.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (!json.get("result").toString().equals("1")) {
					result.setErrcode(json.get("errcode").toString());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Fetches a single prompt string; only version is sent.
	 */
	public static class HttpGetHYDLBTS {
		public static String getURL(String version) {
			String str = "http://carwash.example/app?reqtype=GetHYDLBTS"
					+ SEPARATOR + "version"
					+ EQUAL + version;
			CodeParsing.println("会员店列表提示str=" + str);
			return str;
		}

		/**
		 * On success only prompt is copied; failure stores errcode.
		 */
		public static GetHYDLBTSResult getResult(String data) {
			GetHYDLBTSResult result = new GetHYDLBTSResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setPrompt(temp.get("prompt").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Fetches one num value; only version is sent.
	 */
	public static class HttpGetMakeMinTime {
		public static String getURL(String version) {
			String str = "http://carwash.example/app?reqtype=getmakemintime"
					+ SEPARATOR + "version"
					+ EQUAL + version;
			CodeParsing.println("获取预约最小时间=" + str);
			return str;
		}

		/**
		 * Unlike most parsers here, data is parsed before the branch and errcode is read from
		 * inside data, not from the top level.
		 */
		public static GetMakeMinTimeResult getResult(String data) {
			GetMakeMinTimeResult result = new GetMakeMinTimeResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				// Because data is required for both branches, a failure reply that has errcode at
				// the top level but no data throws here and leaves errcode unset, with only result
				// stored.
				JSONObject temp = new JSONObject(json.get("data").toString());
				if (json.get("result").toString().equals("1")) {
					result.setNum(temp.get("num").toString());
				} else {
					result.setErrcode(temp.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * The signature takes longi before lati, but the query writes them in that same order after
	 * userid; both are appended as given.
	 */
	public static class HttpGift {
		public static String getURL(String userid, String longi, String lati,
				String version) {
			String str = "http://carwash.example/app?reqtype=giftstatu"
					+ SEPARATOR + "version" + EQUAL + version + SEPARATOR
					+ "userid" + EQUAL + userid + SEPARATOR + "longi" + EQUAL
					+ longi + SEPARATOR + "lati" + EQUAL + lati;
			CodeParsing.println("获取活动信息=" + str);
			return str;
		}

		/**
		 * Like the min-time parser, data is read before the branch and errcode is taken from data.
		 */
		public static GiftResult getResult(String data) {
			GiftResult result = new GiftResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				JSONObject temp = new JSONObject(json.get("data").toString());
				if (json.get("result").toString().equals("1")) {
					// statu and address are copied on success; a missing address leaves only statu
					// set.
					result.setStatu(temp.get("statu").toString());
					result.setAddress(temp.get("address").toString());
				} else {
					result.setErrcode(temp.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends userid and version to ask for a remaining count.
	 */
	public static class HttpTryNumQuery {
		public static String getURL(String userid, String version) {
			String str = "http://carwash.example/app?reqtype=trynumquery"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version;
			CodeParsing.println("查询预约试用次数是否还有str=" + str);
			return str;
		}

		/**
		 * result is never copied from the reply: it is normalised to "1" or "0", so a reply result
		 * of "2" becomes "0".
		 */
		public static TryNumQueryResult getResult(String data) {
			TryNumQueryResult result = new TryNumQueryResult();

			try {
				JSONObject json = new JSONObject(data);
				// If the reply has no result key, the exception fires before any setResult call
				// and the result object keeps its default.
				if (json.get("result").toString().equals("1")) {
					result.setResult("1");
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setNum(temp.get("num").toString());
				} else {
					result.setResult("0");
					// On failure errcode is only printed, never stored, so callers get just "0".
					CodeParsing.println(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Submits an evaluation; content is the only encoded value, while splevel and sulevel go in as
	 * passed.
	 */
	public static class HttpEvaluation {
		public static String getURL(String userid, String spid, String version,
				String orderid, String splevel, String sulevel, String content) {
			String str = "http://carwash.example/app?reqtype=comment"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version + SEPARATOR + "spid" + EQUAL + spid
					+ SEPARATOR + "orderid" + EQUAL + orderid + SEPARATOR
					+ "splevel" + EQUAL + splevel + SEPARATOR + "sulevel"
					+ EQUAL + sulevel + SEPARATOR + "content" + EQUAL
					+ URLEncoder.encode(content);
			CodeParsing.println("提交交易评价str=" + str);
			return str;
		}

		/**
		 * Normalises result to "1" or "0" like the count query; errcode is printed but not stored.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();

			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					result.setResult("1");
				} else {
					result.setResult("0");
					CodeParsing.println(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Confirms one order; the query writes userid, version, orderid in that order.
	 */
	public static class HttpGetCar {
		public static String getURL(String userid, String orderid,
				String version) {
			String str = "http://carwash.example/app?reqtype=getcar"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version + SEPARATOR + "orderid" + EQUAL + orderid;
			CodeParsing.println("确认接车str=" + str);
			return str;
		}

		/**
		 * errcode is read on every reply, so a success reply must also carry errcode; if it does
		 * not, the exception is printed after result has already been stored.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				result.setErrcode(json.get("errcode").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Same query shape as HttpGetCar with reqtype jsorderpay.
	 */
	public static class HttpJsOrderPay {
		public static String getURL(String userid, String orderid,
				String version) {
			String str = "http://carwash.example/app?reqtype=jsorderpay"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version + SEPARATOR + "orderid" + EQUAL + orderid;
			CodeParsing.println("即时订单支付str=" + str);
			return str;
		}

		/**
		 * Like the HttpGetCar parser, both result and errcode are read unconditionally.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				result.setErrcode(json.get("errcode").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Same query shape again with reqtype yyorderpay.
	 */
	public static class HttpYyOrderPay {
		public static String getURL(String userid, String orderid,
				String version) {
			String str = "http://carwash.example/app?reqtype=yyorderpay"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version + SEPARATOR + "orderid" + EQUAL + orderid;
			CodeParsing.println("预约订单支付str=" + str);
			return str;
		}

		/**
		 * Reads result and errcode regardless of outcome, the same as the other two pay parsers.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				result.setErrcode(json.get("errcode").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Asks for a position for one order; key order is userid, orderid, version.
	 */
	public static class HttpTrack {
		public static String getURL(String userid, String orderid,
				String version) {
			String str = "http://carwash.example/app?reqtype=pathquery"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "orderid" + EQUAL
					+ orderid + SEPARATOR + "version" + EQUAL + version;
			CodeParsing.println("追踪位置str=" + str);
			return str;
		}

		/**
		 * lati and longi are turned into doubles, so they must be numeric text; Double.parseDouble
		 * throws NumberFormatException otherwise, which the JSONException catch below does not
		 * cover.
		 */
		public static TrackResult getResult(String data) {
			TrackResult result = new TrackResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					// e.g. a lati of "31.23" becomes 31.23; a lati stored as a JSON number also
					// works because its toString is numeric text.
					result.setLati(Double.parseDouble(temp.get("lati")
							.toString()));
					result.setLongi(Double.parseDouble(temp.get("longi")
							.toString()));
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends userid, version and spid to check a status for that pair.
	 */
	public static class HttpIsVipHander {
		public static String getURL(String userid, String spid, String version) {
			String str = "http://carwash.example/app?reqtype=isvip"
					+ SEPARATOR + "userid" + EQUAL
					+ userid + SEPARATOR + "version" + EQUAL + version
					+ SEPARATOR + "spid" + EQUAL + spid;
			CodeParsing.println("判断是否是该店会员str=" + str);
			return str;
		}

		/**
		 * result is set only after data has parsed, so a success reply lacking a usable data
		 * object leaves result unset rather than "1".
		 */
		public static IsVipResult getResult(String data) {
			IsVipResult result = new IsVipResult();

			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setResult("1");
					// isvip is stored as text exactly as the reply gives it.
					result.setIsvip(temp.get("isvip").toString());
				} else {
					// Any non-"1" reply is reported as "0" with the top-level errcode stored.
					result.setResult("0");
					result.setErrcode(json.get("errcode").toString());

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends userid, spid and version, in that key order.
	 */
	public static class HttpAddspvip {
		public static String getURL(String userid, String spid, String version) {
			String str = "http://carwash.example/app?reqtype=addspvip"
					+ SEPARATOR + "userid" + EQUAL
					+ userid + SEPARATOR + "spid" + EQUAL + spid
					+ SEPARATOR + "version" + EQUAL + version;
			CodeParsing.println("加入会员店str=" + str);
			return str;
		}

		/**
		 * On success cmd and info come from data; the raw result value is stored before branching.
		 */
		public static AddspvipResult getResult(String data) {
			AddspvipResult result = new AddspvipResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setCmd(temp.get("cmd").toString());
					result.setInfo(temp.get("info").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends a scanned code; code is the only encoded value, so characters like & or = inside it do
	 * not split the query.
	 */
	public static class HttpScanHander {
		public static String getURL(String userid, String code, String version) {
			String str = "http://carwash.example/app?reqtype=duduscan"
					+ SEPARATOR + "userid" + EQUAL
					+ userid + SEPARATOR + "version" + EQUAL
					+ version + SEPARATOR + "code" + EQUAL
					+ URLEncoder.encode(code);
			CodeParsing.println("扫码str=" + str);
			return str;
		}

		/**
		 * Same ordering rule as the status check: data is parsed before setResult("1"), so an
		 * unparsable data leaves result unset.
		 */
		public static ScanRusult getResult(String data) {
			ScanRusult scanRusult = new ScanRusult();

			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					scanRusult.setResult("1");
					// info is read before cmd; a reply lacking info leaves both unset.
					scanRusult.setInfo(temp.get("info").toString());
					scanRusult.setCmd(temp.get("cmd").toString());
				} else {
					scanRusult.setResult("0");
					scanRusult.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return scanRusult;
		}
	}

	/**
	 * Same parameters and encoding as the scan builder, only reqtype addcard differs.
	 */
	public static class HttpAddCardHander {
		public static String getURL(String userid, String code, String version) {
			String str = "http://carwash.example/app?reqtype=addcard"
					+ SEPARATOR + "userid" + EQUAL
					+ userid + SEPARATOR + "version" + EQUAL + version
					+ SEPARATOR + "code" + EQUAL + URLEncoder.encode(code);
			CodeParsing.println("手动添加嘟嘟洗车卡str=" + str);
			return str;
		}

		/**
		 * Identical parsing to HttpScanHander and the same ScanRusult type, so callers can handle
		 * both replies with one code path.
		 */
		public static ScanRusult getResult(String data) {
			ScanRusult scanRusult = new ScanRusult();

			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					scanRusult.setResult("1");
					scanRusult.setInfo(temp.get("info").toString());
					scanRusult.setCmd(temp.get("cmd").toString());
				} else {
					scanRusult.setResult("0");
					scanRusult.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return scanRusult;
		}
	}

	/**
	 * money is appended unencoded after userid and version, e.g. money=30.
	 */
	public static class HttpReqUpmp {
		public static String getURL(String userid, String money, String version) {
			String str = "http://carwash.example/app?reqtype=requpmp"
					+ SEPARATOR + "userid" + EQUAL
					+ userid + SEPARATOR + "version" + EQUAL + version
					+ SEPARATOR + "money" + EQUAL + money;
			CodeParsing.println("银联交易流水号获取str=" + str);
			return str;
		}

		/**
		 * On success only tn is read from data.
		 */
		public static ReqUpmpResult getResult(String data) {
			ReqUpmpResult result = new ReqUpmpResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setTn(temp.get("tn").toString());

				} else {
					result.setErrcode(json.get("errcode").toString());

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;

		}

	}

	/**
	 * Lists entries for one user; version and userid are sent.
	 */
	public static class HttpCardListHander {
		public static String getURL(String userId, String version) {
			String str = "http://carwash.example/app?reqtype=mycardlist"
					+ SEPARATOR + "version"
					+ EQUAL + version + SEPARATOR + "userid" + EQUAL
					+ userId;

			CodeParsing.println("优惠券列表str=" + str);
			return str;
		}

		/**
		 * item is always attached after the branch unless an exception occurs, so failure replies
		 * give an empty list.
		 */
		public static CardListResult getResult(String data) {
			CardListResult result = new CardListResult();
			List<CardListResult.CardList> item = new ArrayList<CardListResult.CardList>();
			try {
				JSONObject json = new JSONObject(data);
				String result1 = json.get("result").toString();
				result.setResult(result1);
				if (result1.equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						// Each CardList is created through result.new and filled with cardcode,
						// id, price and statu as text.
						CardListResult.CardList card = result.new CardList();
						card.cardcode = index.getString("cardcode");
						card.id = index.getString("id");
						card.price = index.getString("price");
						card.statu = index.getString("statu");
						item.add(card);
					}

				} else {
					result.setErrcode(json.get("errcode").toString());
					CodeParsing.println(json.get("errcode").toString());
				}
				result.setItem(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Saves one spid for a user; userid, version, spid are appended unencoded.
	 */
	public static class HttpCollectSp {
		public static String getURL(String userid, String spid, String version) {
			String str = "http://carwash.example/app?reqtype=collectsp"
					+ SEPARATOR + "userid" + EQUAL
					+ userid + SEPARATOR + "version" + EQUAL + version
					+ SEPARATOR + "spid" + EQUAL + spid;
			CodeParsing.println("收藏服务商str=" + str);
			return str;
		}

		/**
		 * Normalises result to "1" or "0"; errcode is printed only.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();

			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					result.setResult("1");
				} else {
					result.setResult("0");
					CodeParsing.println(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Requests one date string; only version is sent.
	 */
	public static class HttpNewDate {
		public static String getURL(String version) {
			String str = "http://carwash.example/app?reqtype=Newdate"
					+ SEPARATOR + "version"
					+ EQUAL + version;
			CodeParsing.println("获取当前时间str=" + str);
			return str;
		}

		/**
		 * The newdate value is stored as text with no parsing, so its format is whatever the reply
		 * holds.
		 */
		public static NewDateResult getResult(String data) {
			NewDateResult result = new NewDateResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setNewdate(temp.get("newdate").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Fetches a price per serverid; only version is sent.
	 */
	public static class HttpServerPriceList {
		public static String getURL(String version) {
			String str = "http://carwash.example/app?reqtype=serverpricelist"
					+ SEPARATOR + "version" + EQUAL + version;
			CodeParsing.println("获取洗车价格str=" + str);
			return str;
		}

		public static ServerPriceListResult getResult(String data) {
			ServerPriceListResult result = new ServerPriceListResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					// The map is raw-typed; keys and values are both stored as text from toString.
					Map map = new HashMap<>();
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						// A repeated serverid overwrites the earlier entry, e.g. entries {serverid
						// 1, price 20} then {serverid 1, price 25} leave "1" mapped to "25".
						map.put(index.get("serverid").toString(),
								index.get("price").toString());
					}
					// The map is attached only after the whole array parses; an exception on any
					// element leaves no map set.
					result.setMap(map);
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends userid, version, longi and lati; no spid, unlike the two builders that follow.
	 */
	public static class HttpGETSPIDYJXC {
		public static String getURL(String userid, String version,
				String longi, String lati) {
			String str = "http://carwash.example/app?reqtype=getYJXCSpinfoIncludeUserinfo"
					+ SEPARATOR
					+ "userid" + EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version + SEPARATOR + "longi" + EQUAL + longi + SEPARATOR
					+ "lati" + EQUAL + lati;
			CodeParsing.println("一键洗车str=" + str);
			return str;
		}

		/**
		 * Fills 26 fields from data in the order written; the first missing key stops the copy and
		 * leaves all later fields unset.
		 */
		public static GETSPIDYJXCResult getResult(String data) {
			GETSPIDYJXCResult result = new GETSPIDYJXCResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());

					// servername is filled from the aliss key, and setAliss below reads aliss
					// again, so both fields end up with the same value.
					result.setServername(temp.get("aliss").toString());
					result.setServerid(temp.get("serverid").toString());
					result.setDistance(temp.get("distance").toString());
					result.setLongi(temp.get("longi").toString());
					result.setLati(temp.get("lati").toString());
					result.setLogo(temp.get("logo").toString());
					result.setTel(temp.get("tel").toString());
					result.setAddress(temp.get("address").toString());
					result.setSbtime(temp.get("sbtime").toString());
					result.setSetime(temp.get("setime").toString());
					// level is taken from the avelevel key.
					result.setLevel(temp.get("avelevel").toString());
					result.setServerstatu(temp.get("serverstatu").toString());
					result.setServerprice(temp.get("serverprice").toString());
					result.setBalance(temp.get("balance").toString());
					result.setGivemoney(temp.get("givemoney").toString());
					result.setCardsum(temp.get("cardsum").toString());
					result.setOrdercount(temp.get("ordercount").toString());
					result.setHb(temp.get("hb").toString());
					result.setAliss(temp.get("aliss").toString());
					result.setVipstatu(temp.get("vipstatu").toString());
					result.setServicetype(temp.get("servicetype").toString());
					result.setJscard(temp.get("jscard").toString());
					result.setDdcard(temp.get("ddcard").toString());
					result.setJsmoney(temp.get("jsmoney").toString());
					result.setDdmoney(temp.get("ddmoney").toString());
					result.setPlatecode(temp.get("platecode").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Same as HttpGETSPIDYJXC but with reqtype getXCSpinfoIncludeUserinfo and spid appended last.
	 */
	public static class HttpGETXCSPINFOANDUSERINFO {
		public static String getURL(String userid, String version,
				String longi, String lati, String spid) {
			String str = "http://carwash.example/app?reqtype=getXCSpinfoIncludeUserinfo"
					+ SEPARATOR
					+ "userid" + EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version + SEPARATOR + "longi" + EQUAL + longi + SEPARATOR
					+ "lati" + EQUAL + lati + SEPARATOR + "spid" + EQUAL + spid;
			CodeParsing.println("普通洗车str=" + str);
			return str;
		}

		/**
		 * Same field mapping as the HttpGETSPIDYJXC parser, including servername from aliss and
		 * level from avelevel.
		 */
		public static GETSPIDYJXCResult getResult(String data) {
			GETSPIDYJXCResult result = new GETSPIDYJXCResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());

					result.setServername(temp.get("aliss").toString());
					result.setServerid(temp.get("serverid").toString());
					result.setDistance(temp.get("distance").toString());
					result.setLongi(temp.get("longi").toString());
					result.setLati(temp.get("lati").toString());
					result.setLogo(temp.get("logo").toString());
					result.setTel(temp.get("tel").toString());
					result.setAddress(temp.get("address").toString());
					result.setSbtime(temp.get("sbtime").toString());
					result.setSetime(temp.get("setime").toString());
					result.setLevel(temp.get("avelevel").toString());
					result.setServerstatu(temp.get("serverstatu").toString());
					result.setServerprice(temp.get("serverprice").toString());
					result.setBalance(temp.get("balance").toString());
					result.setGivemoney(temp.get("givemoney").toString());
					result.setCardsum(temp.get("cardsum").toString());
					result.setOrdercount(temp.get("ordercount").toString());
					result.setHb(temp.get("hb").toString());
					result.setAliss(temp.get("aliss").toString());
					result.setVipstatu(temp.get("vipstatu").toString());
					result.setServicetype(temp.get("servicetype").toString());
					result.setJscard(temp.get("jscard").toString());
					result.setDdcard(temp.get("ddcard").toString());
					result.setJsmoney(temp.get("jsmoney").toString());
					result.setDdmoney(temp.get("ddmoney").toString());
					result.setPlatecode(temp.get("platecode").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Same parameters as HttpGETXCSPINFOANDUSERINFO with reqtype GETVIPSPINFOANDUSERINFO.
	 */
	public static class HttpGETVIPSPINFOANDUSERINFO {
		public static String getURL(String userid, String version,
				String longi, String lati, String spid) {
			String str = "http://carwash.example/app?reqtype=GETVIPSPINFOANDUSERINFO"
					+ SEPARATOR
					+ "userid" + EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version + SEPARATOR + "longi" + EQUAL + longi + SEPARATOR
					+ "lati" + EQUAL + lati + SEPARATOR + "spid" + EQUAL + spid;
			CodeParsing.println("VIP接送str=" + str);
			return str;
		}

		/**
		 * Fills only 20 fields; vipstatu, servicetype, jscard, ddcard, jsmoney and ddmoney are not
		 * read, so they keep their defaults in this result.
		 */
		public static GETSPIDYJXCResult getResult(String data) {
			GETSPIDYJXCResult result = new GETSPIDYJXCResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());

				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());

					result.setServername(temp.get("aliss").toString());
					result.setServerid(temp.get("serverid").toString());
					result.setDistance(temp.get("distance").toString());
					result.setLongi(temp.get("longi").toString());
					result.setLati(temp.get("lati").toString());
					result.setLogo(temp.get("logo").toString());
					result.setTel(temp.get("tel").toString());
					result.setAddress(temp.get("address").toString());
					result.setSbtime(temp.get("sbtime").toString());
					result.setSetime(temp.get("setime").toString());
					result.setLevel(temp.get("avelevel").toString());
					result.setServerstatu(temp.get("serverstatu").toString());
					// serverprice comes from the vipxcprice key here, not from serverprice as in
					// the other two store parsers.
					result.setServerprice(temp.get("vipxcprice").toString());
					result.setBalance(temp.get("balance").toString());
					result.setGivemoney(temp.get("givemoney").toString());
					result.setCardsum(temp.get("cardsum").toString());
					result.setOrdercount(temp.get("ordercount").toString());
					result.setHb(temp.get("hb").toString());
					result.setAliss(temp.get("aliss").toString());
					result.setPlatecode(temp.get("platecode").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return result;
		}
	}


	/**
	 * Sends paging values and a position; key order is userid, version, pageno, pagesize, longi,
	 * lati.
	 */
	public static class HttpCollectSpList {
		public static String getURL(String userid, String pageno,
				String pagesize, String longi, String lati, String version) {
			String str = "http://carwash.example/app?reqtype=collectsplist"
					+ SEPARATOR
					+ "userid" + EQUAL + userid + SEPARATOR + "version"
					+ EQUAL + version + SEPARATOR + "pageno" + EQUAL
					+ pageno + SEPARATOR + "pagesize" + EQUAL + pagesize
					+ SEPARATOR + "longi" + EQUAL + longi + SEPARATOR + "lati"
					+ EQUAL + lati;
			CodeParsing.println("收藏列表str=" + str);
			return str;
		}

		/**
		 * Returns a bare list with no result or errcode, so a failure reply and an empty data
		 * array both give an empty list.
		 */
		public static List<StoreListInfoResult> getResult(String data) {
			List<StoreListInfoResult> item = new ArrayList<StoreListInfoResult>();
			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					// The list is returned directly, so if an element throws, the stores already
					// added are still returned and the rest are dropped.
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						StoreListInfoResult storeListinfoResult = new StoreListInfoResult();
						storeListinfoResult.setId(index.getString("serverid"));
						storeListinfoResult.setName(index
								.getString("servername"));
						storeListinfoResult.setserverstatu(index
								.getString("serverstatu"));
						// lati and longi must be numeric text; Double.parseDouble throws
						// NumberFormatException otherwise, which is outside the JSONException
						// catch.
						storeListinfoResult.setLati(Double.parseDouble(index
								.getString("lati")));
						storeListinfoResult.setLongi(Double.parseDouble(index
								.getString("longi")));

						storeListinfoResult.setLogeUrl(index.getString("logo"));

						storeListinfoResult.setSbtime(index.getString("sbtime"));
						storeListinfoResult.setSetime(index.getString("setime"));
						storeListinfoResult.setDistance(index
								.getString("distance"));
						storeListinfoResult.setAddress(index
								.getString("address"));
						storeListinfoResult.setOrdercount(index
								.getString("ordercount"));
						storeListinfoResult.setAliss(index.getString("aliss"));
						String avelevel = "5";
						try {
							avelevel = index.getString("avelevel");
						} catch (JSONException e) {
							// avelevel is optional; keep the default
						}
						storeListinfoResult.setStar(avelevel);
						item.add(storeListinfoResult);
					}
				} else {
					CodeParsing.println(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return item;
		}
	}

	/**
	 * Fetches details of the current order for a user; userid and version are sent.
	 */
	public static class HttpOrderDetail {
		public static String getURL(String userid, String version) {
			String str = "http://carwash.example/app?reqtype=currentorderspinfo"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "version" + EQUAL + version;
			CodeParsing.println("订单详情str=" + str);
			return str;
		}

		public static OrderDetailResult getResult(String data) {
			OrderDetailResult result = new OrderDetailResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data").toString());
					result.setSpname(temp.get("spname").toString());
					result.setAddress(temp.get("address").toString());
					// ordertype and productid are passed through CodeParsing.getOrderTypeName and
					// getProductName before being stored, so the result holds those returned
					// values rather than the raw codes.
					result.setOrdertype(CodeParsing.getOrderTypeName(temp
							.get("ordertype").toString()));
					result.setProduct(CodeParsing.getProductName(temp.get(
							"productid").toString()));
					result.setPrice(temp.get("price").toString());
					result.setLogtime(temp.get("logtime").toString());
					result.setOrderid(temp.get("orderid").toString());// 订单编号
					result.setSwiftstatu(temp.get("swiftstatu").toString());

					result.setGoodsname(temp.get("goodsname").toString());
					// The check uses the raw ordertype from the reply, not the mapped name stored
					// above; hh and mm are read only when it is "2" and stay unset otherwise.
					if (temp.get("ordertype").toString().equals("2")) {
						result.setHh(temp.get("hh").toString());
						result.setMm(temp.get("mm").toString());
					}
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Requests one page of current orders; key order is version, userid, pageno, pagesize.
	 */
	public static class HttpCurrentOrderList {
		public static String getURL(String userId, String pageno,
				String pagesize, String version) {
			String str = "http://carwash.example/app?reqtype=currentorderlist"
					+ SEPARATOR + "version"
					+ EQUAL + version + SEPARATOR + "userid" + EQUAL
					+ userId + SEPARATOR + "pageno" + EQUAL + pageno
					+ SEPARATOR + "pagesize" + EQUAL + pagesize;
			CodeParsing.println("当前订单str=" + str);
			return str;
		}

		/**
		 * The list is created and attached only on success; failure stores errcode only.
		 */
		public static CurrentOrderListResult getResult(String data) {
			CurrentOrderListResult result = new CurrentOrderListResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					List<CurrentOrderListResult.CurrentOrder> item = new ArrayList<CurrentOrderListResult.CurrentOrder>();
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						CurrentOrderListResult.CurrentOrder order = result.new CurrentOrder();
						order.orderid = index
								.getString("orderid");
						order.ordertype = index
								.getString("ordertype");
						order.ordertime = index
								.getString("ordertime");
						order.orderstatus = index
								.getString("orderstatus");
						order.spname = index
								.getString("spname");
						order.productid = index
								.getString("productid");
						// Only orders whose ordertype is "2" must carry hh and mm; for other types
						// those keys are not read and the fields stay at their defaults.
						if (index.getString("ordertype").equals("2")) {
							order.hh = index.getString("hh");
							order.mm = index.getString("mm");
						}
						item.add(order);

					}
					result.setItem(item);

				} else {
					result.setErrcode(json.get("errcode").toString());

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;

		}
	}

	/**
	 * Order builder with 16 inputs; compared with mkorder it adds usecard, hb and platecode, and
	 * fr is again fixed at 1.
	 */
	public static class HttpPlaceOrder {
		public static String getURL(String phoneNo, String userId,
				String serverId, String productType, String productiId,
				String orderType, String lati, String longi, String version,
				String hh, String mm, String istry, String usecard,
				String address, String hb, String platecode) {
			// address is the only encoded value; every other input, including platecode, is
			// appended exactly as passed.
			String str = "http://carwash.example/app?reqtype=doorder"
					+ SEPARATOR + "mobile" + EQUAL + phoneNo + SEPARATOR
					+ "version" + EQUAL + version + SEPARATOR + "userid" + EQUAL
					+ userId + SEPARATOR + "spid" + EQUAL + serverId
					+ SEPARATOR + "producttype" + EQUAL + productType
					+ SEPARATOR + "productid" + EQUAL + productiId + SEPARATOR
					+ "ordertype" + EQUAL + orderType + SEPARATOR + "lati"
					+ EQUAL + lati + SEPARATOR + "longi" + EQUAL + longi
					+ SEPARATOR + "fr" + EQUAL + "1" + SEPARATOR + "hh" + EQUAL
					+ hh + SEPARATOR + "mm" + EQUAL + mm + SEPARATOR + "istry"
					+ EQUAL + istry + SEPARATOR + "usecard" + EQUAL + usecard
					+ SEPARATOR + "address" + EQUAL + URLEncoder.encode(address) + SEPARATOR
					+ "hb" + EQUAL + hb + SEPARATOR + "platecode" + EQUAL
					+ platecode;
			CodeParsing.println("下单str=" + str);
			return str;
		}

		/**
		 * Result plus errcode only, as for the other order submissions.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (!json.get("result").toString().equals("1")) {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;

		}
	}

	/**
	 * Builds the same query as HttpPlaceOrder with the same parameters and encoding; only reqtype
	 * MKTOSPORDER differs.
	 */
	public static class HttpMKTOSPORDER {
		public static String getURL(String phoneNo, String userId,
				String serverId, String productType, String productiId,
				String orderType, String lati, String longi, String version,
				String hh, String mm, String istry, String usecard,
				String address, String hb, String platecode) {
			String str = "http://carwash.example/app?reqtype=MKTOSPORDER"
					+ SEPARATOR + "mobile" + EQUAL + phoneNo + SEPARATOR
					+ "version" + EQUAL + version + SEPARATOR + "userid" + EQUAL
					+ userId + SEPARATOR + "spid" + EQUAL + serverId
					+ SEPARATOR + "producttype" + EQUAL + productType
					+ SEPARATOR + "productid" + EQUAL + productiId + SEPARATOR
					+ "ordertype" + EQUAL + orderType + SEPARATOR + "lati"
					+ EQUAL + lati + SEPARATOR + "longi" + EQUAL + longi
					+ SEPARATOR + "fr" + EQUAL + "1" + SEPARATOR + "hh" + EQUAL
					+ hh + SEPARATOR + "mm" + EQUAL + mm + SEPARATOR + "istry"
					+ EQUAL + istry + SEPARATOR + "usecard" + EQUAL + usecard
					+ SEPARATOR + "address" + EQUAL + URLEncoder.encode(address) + SEPARATOR
					+ "hb" + EQUAL + hb + SEPARATOR + "platecode" + EQUAL
					+ platecode;
			CodeParsing.println("下单str=" + str);
			return str;
		}

		/**
		 * Same result-plus-errcode parsing as HttpPlaceOrder.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (!json.get("result").toString().equals("1")) {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;

		}
	}

	/**
	 * Sends a mobile number and version to request a code.
	 */
	public static class HttpVerification {
		public static String getURL(String phoneNo, String version) {
			String str = "http://carwash.example/app?reqtype=getverifycode"
					+ SEPARATOR + "mobile" + EQUAL + phoneNo + SEPARATOR
					+ "version" + EQUAL + version;
			CodeParsing.println("获取验证码str=" + str);
			return str;
		}

		/**
		 * errcode is read on every reply, so a success reply without errcode still has result
		 * stored but throws before errcode.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				result.setErrcode(json.get("errcode").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * fr is fixed at 1; mobile, verifycode and version are appended unencoded.
	 */
	public static class HttpLogin {
		public static String getURL(String phoneNo, String verificationNo,
				String version) {
			String str = "http://carwash.example/app?reqtype=verify"
					+ SEPARATOR + "mobile" + EQUAL + phoneNo + SEPARATOR
					+ "verifycode" + EQUAL + verificationNo + SEPARATOR
					+ "version" + EQUAL + version + SEPARATOR + "fr" + EQUAL
					+ "1";
			// The logged copy replaces the code with ***, e.g. ...&verifycode=4821&version=... is
			// logged as ...&verifycode=***&version=...; the returned URL still carries the real
			// code.
			CodeParsing.println("登录str="
					+ str.replace("verifycode" + EQUAL + verificationNo,
							"verifycode" + EQUAL + "***"));
			return str;
		}

		/**
		 * result is stored in both branches after the comparison, so a reply without result leaves
		 * it unset.
		 */
		public static LoginResult getResult(String data) {
			LoginResult result = new LoginResult();
			try {
				JSONObject jsonObject = new JSONObject(data);
				if (jsonObject.get("result").toString().equals("1")) {
					result.setResult(jsonObject.get("result").toString());
					JSONObject user = new JSONObject(jsonObject.get("data")
							.toString());
					// userid and mobile come from data on success; a missing userid leaves mobile
					// unset too.
					result.setUserid(user.get("userid").toString());
					result.setMobile(user.get("mobile").toString());
				} else {
					result.setResult(jsonObject.get("result").toString());
					result.setErrcode(jsonObject.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends version and a position, in that order.
	 */
	public static class HttpBaseConfigData {
		public static String getURL(String version, String longi, String lati) {
			String str = "http://carwash.example/app?reqtype=BASECONFIGDATA"
					+ SEPARATOR
					+ "version" + EQUAL + version + SEPARATOR + "longi" + EQUAL
					+ longi + SEPARATOR + "lati" + EQUAL + lati;
			CodeParsing.println("获取配置信息=" + str);
			return str;
		}

		/**
		 * Fills ten configuration fields from data in order; the first missing key ends the copy.
		 */
		public static BaseConfigDataResult getResult(String data) {
			BaseConfigDataResult result = new BaseConfigDataResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setContent(temp.get("content").toString());
					result.setIp(temp.get("ip").toString());
					result.setMaxkm(temp.get("maxkm").toString());
					// minkm is filled from the jskm key, not from a minkm key.
					result.setMinkm(temp.get("jskm").toString());
					result.setNum(temp.get("num").toString());
					result.setPort(temp.get("port").toString());
					result.setSpnum(temp.get("spnum").toString());
					result.setVernum(temp.get("vernum").toString());
					result.setDowurl(temp.get("dowurl").toString());
					result.setSize(temp.get("size").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;

		}

	}

	/**
	 * carbrand, carmodle and platecode are appended unencoded, so they must already be query-safe;
	 * the signature order differs from the query order, which starts with version and userid and
	 * ends with carid.
	 */
	public static class HttpUpdateUserCar {
		public static String getURL(String carbrand, String carmodle,
				String platecode, String userid, String carid, String version) {
			String str = "http://carwash.example/app?reqtype=updateUserCar"
					+ SEPARATOR + "version"
					+ EQUAL + version + SEPARATOR + "userid" + EQUAL + userid
					+ SEPARATOR + "carbrand" + EQUAL + carbrand + SEPARATOR
					+ "carmodle" + EQUAL + carmodle + SEPARATOR + "platecode"
					+ EQUAL + platecode + SEPARATOR + "carid" + EQUAL + carid;
			CodeParsing.println("修改车主车辆str=" + str);
			return str;
		}

		/**
		 * Result plus errcode only.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (!json.get("result").toString().equals("1")) {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Same as HttpUpdateUserCar without carid; the new carid comes back in the reply.
	 */
	public static class HttpAddUserCar {
		public static String getURL(String carbrand, String carmodle,
				String platecode, String userid, String version) {
			String str = "http://carwash.example/app?reqtype=AddUserCar"
					+ SEPARATOR + "version"
					+ EQUAL + version + SEPARATOR + "userid" + EQUAL + userid
					+ SEPARATOR + "carbrand" + EQUAL + carbrand + SEPARATOR
					+ "carmodle" + EQUAL + carmodle + SEPARATOR + "platecode"
					+ EQUAL + platecode;
			CodeParsing.println("添加车主车辆str=" + str);
			return str;
		}

		/**
		 * carid is read from data on success; failure stores errcode.
		 */
		public static AddUserCarResult getResult(String data) {
			AddUserCarResult result = new AddUserCarResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setCarid(temp.get("carid").toString());

				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Requests the brand list; only version is sent.
	 */
	public static class HttpGetCarBrandList {
		public static String getURL(String version) {
			String str = "http://carwash.example/app?reqtype=GetCarBrandList"
					+ SEPARATOR + "version"
					+ EQUAL + version;
			CodeParsing.println("车辆品牌列表str=" + str);
			return str;
		}

		/**
		 * item is always attached unless an exception occurs, so failure replies yield an empty
		 * list.
		 */
		public static GetCarBrandListResult getResult(String data) {
			GetCarBrandListResult result = new GetCarBrandListResult();
			List<GetCarBrandListResult.GetCarBrandList> item = new ArrayList<GetCarBrandListResult.GetCarBrandList>();
			try {
				JSONObject json = new JSONObject(data);
				String result1 = json.get("result").toString();
				result.setResult(result1);
				if (result1.equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						// carlogo, carname and letter are read for every brand; a missing key
						// aborts the list.
						GetCarBrandListResult.GetCarBrandList brand = result.new GetCarBrandList();
						brand.carlogo = index.getString("carlogo");
						brand.carname = index.getString("carname");
						brand.letter = index.getString("letter");
						item.add(brand);
					}

				} else {
					result.setErrcode(json.get("errcode").toString());
					CodeParsing.println(json.get("errcode").toString());
				}
				result.setItem(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends version and userid to fetch a single content string.
	 */
	public static class HttpGetfailsend {
		public static String getURL(String userid, String version) {
			String str = "http://carwash.example/app?reqtype=Getfailsend"
					+ SEPARATOR + "version"
					+ EQUAL + version + SEPARATOR + "userid" + EQUAL
					+ userid;
			CodeParsing.println("失败通知查询str=" + str);
			return str;
		}

		/**
		 * Returns the data content text on success and an empty string for failure replies or
		 * unparsable input, so callers see only text.
		 */
		public static String getResult(String data) {
			XcyzpayResult result = new XcyzpayResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					// Returns immediately with content; the method's result object is not returned
					// in either branch.
					return temp.get("content").toString();
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}

	}

	/**
	 * Sends userid, spid, goodsid, version, longi and lati, all unencoded.
	 */
	public static class HttpGetVIPspgoodsInfo {
		public static String getURL(String userid, String spid, String goodsid,
				String version, String longi, String lati) {
			String str = "http://carwash.example/app?reqtype=getVIPspgoodsInfo"
					+ SEPARATOR + "userid" + EQUAL
					+ userid + SEPARATOR + "spid" + EQUAL + spid + SEPARATOR
					+ "goodsid" + EQUAL + goodsid + SEPARATOR + "version"
					+ EQUAL + version + SEPARATOR + "longi" + EQUAL + longi
					+ SEPARATOR + "lati" + EQUAL + lati;
			CodeParsing.println("会员店商品下单详情str=" + str);
			return str;
		}

		/**
		 * Unlike the setter-based parsers, this writes public fields of GetVIPspgoodsInfoResult
		 * directly; the 26 keys are read in order and the first missing one stops the copy.
		 */
		public static GetVIPspgoodsInfoResult getResult(String data) {
			GetVIPspgoodsInfoResult result = new GetVIPspgoodsInfoResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.address = temp.get("address").toString();
					result.aliss = temp.get("aliss").toString();
					result.avelevel = temp.get("avelevel").toString();
					result.balance = temp.get("balance").toString();
					result.ddmoney = temp.get("ddmoney").toString();
					result.ddzdprice = temp.get("ddzdprice").toString();
					result.distance = temp.get("distance").toString();
					result.givemoney = temp.get("givemoney").toString();
					result.hb = temp.get("hb").toString();
					result.jskm = temp.get("jskm").toString();
					result.jsprice = temp.get("jsprice").toString();
					result.jszdprice = temp.get("jszdprice").toString();
					result.lati = temp.get("lati").toString();
					result.level = temp.get("level").toString();
					result.logo = temp.get("logo").toString();
					result.longi = temp.get("longi").toString();
					result.ordercount = temp.get("ordercount").toString();
					result.platecode = temp.get("platecode").toString();
					result.sbtime = temp.get("sbtime").toString();
					result.serverid = temp.get("serverid").toString();
					result.servername = temp.get("servername").toString();
					result.serverstatu = temp.get("serverstatu").toString();
					result.servicetype = temp.get("servicetype").toString();
					result.setime = temp.get("setime").toString();
					result.tel = temp.get("tel").toString();
					result.jsmoney = temp.get("jsmoney").toString();

				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Lists goods for one spid; version and spid are sent.
	 */
	public static class HttpGoodsListHander {
		public static String getURL(String spid, String version) {
			String str = "http://carwash.example/app?reqtype=GETSPGOODSLIST"
					+ SEPARATOR + "version" + EQUAL + version + SEPARATOR
					+ "spid" + EQUAL + spid;
			CodeParsing.println("商品列表str=" + str);
			return str;
		}

		/**
		 * The list is attached after the branch, so failure replies still carry an empty list.
		 */
		public static GoodsListResult getResult(String data) {
			GoodsListResult result = new GoodsListResult();
			List<GoodsListResult.GoodsList> item = new ArrayList<GoodsListResult.GoodsList>();
			try {
				JSONObject json = new JSONObject(data);
				String result1 = json.get("result").toString();
				result.setResult(result1);
				if (result1.equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						GoodsListResult.GoodsList goods = result.new GoodsList();
						// Seven text fields are read per item, including both goodsprice and
						// vipprice; a missing key aborts the list.
						goods.goodsdescribe = index.getString("goodsdescribe");
						goods.goodsimg = index.getString("goodsimg");
						goods.goodsname = index.getString("goodsname");
						goods.goodsprice = index.getString("goodsprice");
						goods.goodsid = index.getString("goodsid");
						goods.vipprice = index.getString("vipprice");
						goods.logtime = index.getString("logtime");
						item.add(goods);
					}
				} else {
					result.setErrcode(json.get("errcode").toString());
					CodeParsing.println(json.get("errcode").toString());
				}
				result.setItem(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends version and cartype; the reply lists names only.
	 */
	public static class HttpGetCarModleList {
		public static String getURL(String cartype, String version) {
			String str = "http://carwash.example/app?reqtype=GetCarModleList"
					+ SEPARATOR + "version"
					+ EQUAL + version + SEPARATOR + "cartype" + EQUAL
					+ cartype;
			CodeParsing.println("车辆型号列表str=" + str);
			return str;
		}

		/**
		 * Reuses GetCarBrandListResult, filling only carname on each element, so carlogo and
		 * letter stay at their defaults.
		 */
		public static GetCarBrandListResult getResult(String data) {
			GetCarBrandListResult result = new GetCarBrandListResult();
			List<GetCarBrandListResult.GetCarBrandList> item = new ArrayList<GetCarBrandListResult.GetCarBrandList>();
			try {
				JSONObject json = new JSONObject(data);
				String result1 = json.get("result").toString();
				result.setResult(result1);
				if (result1.equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						GetCarBrandListResult.GetCarBrandList model = result.new GetCarBrandList();
						model.carname = index.getString("carname");
						item.add(model);
					}
				} else {
					result.setErrcode(json.get("errcode").toString());
					CodeParsing.println(json.get("errcode").toString());
				}
				result.setItem(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * The query keys for position are written Lati and Longi with capitals, unlike the lowercase
	 * lati and longi used by the other builders.
	 */
	public static class HttpStoreDetails {
		public static String getURL(String storeId, String Lati, String Longi,
				String version) {
			String str = "http://carwash.example/app?reqtype=serverdetail"
					+ SEPARATOR + "spid"
					+ EQUAL + storeId + SEPARATOR + "version" + EQUAL
					+ version + SEPARATOR + "Lati" + EQUAL + Lati
					+ SEPARATOR + "Longi" + EQUAL + Longi;
			CodeParsing.println("服务商详情str=" + str);
			return str;
		}

		/**
		 * result is stored only on success; a failure reply leaves result unset and errcode is
		 * printed, not stored.
		 */
		public static StoreDetailsResult getResult(String data) {
			StoreDetailsResult result = new StoreDetailsResult();
			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					result.setResult(json.get("result").toString());
					JSONObject temp = new JSONObject(json.get("data")
							.toString());

					result.setAddress(temp.get("address").toString());
					result.setDistance(temp.get("distance").toString());
					// lati and longi are parsed as doubles and level as an int, so level must be
					// whole-number text; e.g. "4" parses but "4.5" throws NumberFormatException,
					// which the JSONException catch does not cover.
					result.setLati(Double.parseDouble(temp.get("lati")
							.toString()));
					result.setLevel(Integer.parseInt(temp.get("level")
							.toString()));
					result.setLogo(temp.get("logo").toString());
					result.setLongi(Double.parseDouble(temp.get("longi")
							.toString()));
					result.setSbtime(temp.get("sbtime").toString());
					result.setServerid(temp.get("serverid").toString());
					result.setServername(temp.get("servername").toString());
					result.setServerstatu(temp.get("serverstatu").toString());
					result.setSetime(temp.get("setime").toString());
					result.setTel(temp.get("tel").toString());
					result.setVipxcprice(temp.get("vipxcprice").toString());
				} else {
					CodeParsing.println(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends userid, version and sharechannel; sharechannel is appended as passed.
	 */
	public static class HttpShareCallBack {
		public static String getURL(String version, String userid,
				String sharechannel) {
			String str = "http://carwash.example/app?reqtype=sharecallback"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version + SEPARATOR + "sharechannel" + EQUAL
					+ sharechannel;
			CodeParsing.println("分享回调str=" + str);
			return str;
		}

		/**
		 * Reads result and errcode on every reply, so a success reply must also carry errcode for
		 * it to be stored.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				result.setErrcode(json.get("errcode").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * content is the only encoded value, so free text with spaces or & survives as one query
	 * value.
	 */
	public static class HttpFeedBack {
		public static String getURL(String userid, String version, String content) {
			String str = "http://carwash.example/app?reqtype=carsuggestion"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version + SEPARATOR + "content" + EQUAL
					+ URLEncoder.encode(content);
			CodeParsing.println("反馈str=" + str);
			return str;
		}

		/**
		 * Returns Boolean instead of a result object: true for result "1", false for any other
		 * value, with errcode printed.
		 */
		public static Boolean getResult(String data) {

			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					return true;
				} else {
					CodeParsing.println("反馈错误代码====>>"
							+ json.get("errcode").toString());
					return false;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached only after a JSONException, so unparsable data returns true, the same value
			// as a success reply.
			return true;

		}

	}

	/**
	 * Sends a position, distance and pageno; no pagesize is sent.
	 */
	public static class HttpNewsearchserver {
		public static String getURL(String longi, String lati, String version,
				String distance, String pageno) {
			String str = "http://carwash.example/app?reqtype=newsearchserver"
					+ SEPARATOR + "longi"
					+ EQUAL + longi + SEPARATOR + "lati" + EQUAL + lati
					+ SEPARATOR + "distance" + EQUAL + distance + SEPARATOR
					+ "version" + EQUAL + version + SEPARATOR + "pageno"
					+ EQUAL + pageno;
			CodeParsing.println("搜索附近服务商str=" + str);
			return str;
		}

		/**
		 * Returns StoreListResult but never sets its result field; success shows through pagecount
		 * and item, failure through errcode.
		 */
		public static StoreListResult getResult(String data) {
			StoreListResult storeListResult = new StoreListResult();
			List<StoreListInfoResult> item = new ArrayList<StoreListInfoResult>();

			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					// pagecount is read before the array, so a success reply without it yields
					// neither pagecount nor items.
					storeListResult.setPagecount(json.get("pagecount")
							.toString());
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						StoreListInfoResult storeListinfoResult = new StoreListInfoResult();
						storeListinfoResult.setId(index.getString("serverid"));
						storeListinfoResult.setName(index
								.getString("servername"));
						storeListinfoResult.setserverstatu(index
								.getString("serverstatu"));
						// lati and longi must be numeric text for Double.parseDouble; a
						// NumberFormatException is not caught here.
						storeListinfoResult.setLati(Double.parseDouble(index
								.getString("lati")));
						storeListinfoResult.setLongi(Double.parseDouble(index
								.getString("longi")));

						storeListinfoResult.setLogeUrl(index.getString("logo"));

						storeListinfoResult.setSbtime(index.getString("sbtime"));
						storeListinfoResult.setSetime(index.getString("setime"));
						storeListinfoResult.setDistance(index
								.getString("distance"));
						storeListinfoResult.setAddress(index
								.getString("address"));
						storeListinfoResult.setOrdercount(index
								.getString("ordercount"));
						storeListinfoResult.setAliss(index.getString("aliss"));
						String avelevel = "5";
						try {
							avelevel = index.getString("avelevel");
						} catch (JSONException e) {
							// avelevel is optional; keep the default
						}
						storeListinfoResult.setStar(avelevel);
						item.add(storeListinfoResult);
					}
					// The list is attached only after every element parses; one bad element means
					// no list is set at all.
					storeListResult.setItem(item);
				} else {
					storeListResult.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return storeListResult;
		}

	}

	/**
	 * Same parameters and key order as HttpCollectSpList, with reqtype searchMRserverList.
	 */
	public static class HttpSearchMRserverList {
		public static String getURL(String userid, String pageno,
				String pagesize, String longi, String lati, String version) {
			String str = "http://carwash.example/app?reqtype=searchMRserverList"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version + SEPARATOR + "pageno" + EQUAL + pageno
					+ SEPARATOR + "pagesize" + EQUAL + pagesize + SEPARATOR
					+ "longi" + EQUAL + longi + SEPARATOR + "lati" + EQUAL
					+ lati;
			CodeParsing.println("附近没有店时搜索所有美容店铺列表str=" + str);
			return str;
		}

		/**
		 * Same parsing as HttpCollectSpList: a bare list, empty on failure, partial if an element
		 * throws.
		 */
		public static List<StoreListInfoResult> getResult(String data) {
			List<StoreListInfoResult> item = new ArrayList<StoreListInfoResult>();
			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						StoreListInfoResult storeListinfoResult = new StoreListInfoResult();
						storeListinfoResult.setId(index.getString("serverid"));
						storeListinfoResult.setName(index
								.getString("servername"));
						storeListinfoResult.setserverstatu(index
								.getString("serverstatu"));
						storeListinfoResult.setLati(Double.parseDouble(index
								.getString("lati")));
						storeListinfoResult.setLongi(Double.parseDouble(index
								.getString("longi")));

						storeListinfoResult.setLogeUrl(index.getString("logo"));

						storeListinfoResult.setSbtime(index.getString("sbtime"));
						storeListinfoResult.setSetime(index.getString("setime"));
						storeListinfoResult.setDistance(index
								.getString("distance"));
						storeListinfoResult.setAddress(index
								.getString("address"));
						storeListinfoResult.setOrdercount(index
								.getString("ordercount"));
						storeListinfoResult.setAliss(index.getString("aliss"));
						String avelevel = "5";
						try {
							avelevel = index.getString("avelevel");
						} catch (JSONException e) {
							// avelevel is optional; keep the default
						}
						storeListinfoResult.setStar(avelevel);
						item.add(storeListinfoResult);
					}
				} else {
					CodeParsing.println(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return item;
		}
	}

	/**
	 * Same parameters and key order as HttpSearchMRserverList, with reqtype GETMRSEARCHSERVER.
	 */
	public static class HttpGETMRSEARCHSERVER {
		public static String getURL(String userid, String pageno,
				String pagesize, String longi, String lati, String version) {
			String str = "http://carwash.example/app?reqtype=GETMRSEARCHSERVER"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version + SEPARATOR + "pageno" + EQUAL + pageno
					+ SEPARATOR + "pagesize" + EQUAL + pagesize + SEPARATOR
					+ "longi" + EQUAL + longi + SEPARATOR + "lati" + EQUAL
					+ lati;
			CodeParsing.println("美容店铺列表str=" + str);
			return str;
		}

		/**
		 * Identical list parsing to HttpSearchMRserverList; no result or errcode reaches the
		 * caller.
		 */
		public static List<StoreListInfoResult> getResult(String data) {
			List<StoreListInfoResult> item = new ArrayList<StoreListInfoResult>();
			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						StoreListInfoResult storeListinfoResult = new StoreListInfoResult();
						storeListinfoResult.setId(index.getString("serverid"));
						storeListinfoResult.setName(index
								.getString("servername"));
						storeListinfoResult.setserverstatu(index
								.getString("serverstatu"));
						storeListinfoResult.setLati(Double.parseDouble(index
								.getString("lati")));
						storeListinfoResult.setLongi(Double.parseDouble(index
								.getString("longi")));

						storeListinfoResult.setLogeUrl(index.getString("logo"));

						storeListinfoResult.setSbtime(index.getString("sbtime"));
						storeListinfoResult.setSetime(index.getString("setime"));
						storeListinfoResult.setDistance(index
								.getString("distance"));
						storeListinfoResult.setAddress(index
								.getString("address"));
						storeListinfoResult.setOrdercount(index
								.getString("ordercount"));
						storeListinfoResult.setAliss(index.getString("aliss"));
						String avelevel = "5";
						try {
							avelevel = index.getString("avelevel");
						} catch (JSONException e) {
							// avelevel is optional; keep the default
						}
						storeListinfoResult.setStar(avelevel);
						item.add(storeListinfoResult);
					}
				} else {
					CodeParsing.println(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return item;
		}
	}

	/**
	 * Sends longi, lati, distance and version; no paging values.
	 */
	public static class HttpSecrahAllServer {
		public static String getURL(String longi, String lati, String version,
				String distance) {
			String str = "http://carwash.example/app?reqtype=searchXCserverList"
					+ SEPARATOR + "longi"
					+ EQUAL + longi + SEPARATOR + "lati" + EQUAL + lati
					+ SEPARATOR + "distance" + EQUAL + distance + SEPARATOR
					+ "version" + EQUAL + version;
			CodeParsing.println("附近没店时搜索附近所有服务商str=" + str);
			return str;
		}

		/**
		 * Same bare-list parsing; stores parsed before a failing element are still returned.
		 */
		public static List<StoreListInfoResult> getResult(String data) {
			List<StoreListInfoResult> item = new ArrayList<StoreListInfoResult>();
			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						StoreListInfoResult storeListinfoResult = new StoreListInfoResult();
						storeListinfoResult.setId(index.getString("serverid"));
						storeListinfoResult.setName(index
								.getString("servername"));
						storeListinfoResult.setserverstatu(index
								.getString("serverstatu"));
						storeListinfoResult.setLati(Double.parseDouble(index
								.getString("lati")));
						storeListinfoResult.setLongi(Double.parseDouble(index
								.getString("longi")));

						storeListinfoResult.setLogeUrl(index.getString("logo"));

						storeListinfoResult.setSbtime(index.getString("sbtime"));
						storeListinfoResult.setSetime(index.getString("setime"));
						storeListinfoResult.setDistance(index
								.getString("distance"));
						storeListinfoResult.setAddress(index
								.getString("address"));
						storeListinfoResult.setOrdercount(index
								.getString("ordercount"));
						storeListinfoResult.setAliss(index.getString("aliss"));
						String avelevel = "5";
						try {
							avelevel = index.getString("avelevel");
						} catch (JSONException e) {
							// avelevel is optional; keep the default
						}
						storeListinfoResult.setStar(avelevel);
						item.add(storeListinfoResult);
					}
				} else {
					CodeParsing.println(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return item;
		}
	}

	/**
	 * Same four parameters as HttpSecrahAllServer with reqtype searchserver.
	 */
	public static class HttpSecrahServer {
		public static String getURL(String longi, String lati, String version,
				String distance) {
			String str = "http://carwash.example/app?reqtype=searchserver"
					+ SEPARATOR + "longi"
					+ EQUAL + longi + SEPARATOR + "lati" + EQUAL + lati
					+ SEPARATOR + "distance" + EQUAL + distance + SEPARATOR
					+ "version" + EQUAL + version;
			CodeParsing.println("搜索附近服务商str=" + str);
			return str;
		}

		/**
		 * Same bare-list parsing as the other store searches.
		 */
		public static List<StoreListInfoResult> getResult(String data) {
			List<StoreListInfoResult> item = new ArrayList<StoreListInfoResult>();
			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						StoreListInfoResult storeListinfoResult = new StoreListInfoResult();
						storeListinfoResult.setId(index.getString("serverid"));
						storeListinfoResult.setName(index
								.getString("servername"));
						storeListinfoResult.setserverstatu(index
								.getString("serverstatu"));
						storeListinfoResult.setLati(Double.parseDouble(index
								.getString("lati")));
						storeListinfoResult.setLongi(Double.parseDouble(index
								.getString("longi")));

						storeListinfoResult.setLogeUrl(index.getString("logo"));

						storeListinfoResult.setSbtime(index.getString("sbtime"));
						storeListinfoResult.setSetime(index.getString("setime"));
						storeListinfoResult.setDistance(index
								.getString("distance"));
						storeListinfoResult.setAddress(index
								.getString("address"));
						storeListinfoResult.setOrdercount(index
								.getString("ordercount"));
						storeListinfoResult.setAliss(index.getString("aliss"));
						String avelevel = "5";
						try {
							avelevel = index.getString("avelevel");
						} catch (JSONException e) {
							// avelevel is optional; keep the default
						}
						storeListinfoResult.setStar(avelevel);
						item.add(storeListinfoResult);
					}
				} else {
					CodeParsing.println(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return item;
		}
	}

	/**
	 * Sends userid, version, pageno, pagesize, longi and lati in that order.
	 */
	public static class HttpVipSpList {
		public static String getURL(String userid, String pageno,
				String pagesize, String longi, String lati, String version) {
			String str = "http://carwash.example/app?reqtype=vipsplist"
					+ SEPARATOR + "userid" + EQUAL
					+ userid + SEPARATOR + "version" + EQUAL + version
					+ SEPARATOR + "pageno" + EQUAL + pageno + SEPARATOR
					+ "pagesize" + EQUAL + pagesize + SEPARATOR + "longi"
					+ EQUAL + longi + SEPARATOR + "lati" + EQUAL + lati;
			CodeParsing.println("VIP店铺列表str=" + str);
			return str;
		}

		/**
		 * Same bare-list parsing as the other store searches, plus telphone.
		 */
		public static List<StoreListInfoResult> getResult(String data) {
			List<StoreListInfoResult> item = new ArrayList<StoreListInfoResult>();
			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject index = temp.getJSONObject(i);
						StoreListInfoResult storeListinfoResult = new StoreListInfoResult();
						storeListinfoResult.setId(index.getString("serverid"));
						storeListinfoResult.setName(index
								.getString("servername"));
						storeListinfoResult.setserverstatu(index
								.getString("serverstatu"));
						storeListinfoResult.setLati(Double.parseDouble(index
								.getString("lati")));
						storeListinfoResult.setLongi(Double.parseDouble(index
								.getString("longi")));

						storeListinfoResult.setLogeUrl(index.getString("logo"));

						storeListinfoResult.setSbtime(index.getString("sbtime"));
						storeListinfoResult.setSetime(index.getString("setime"));
						storeListinfoResult.setDistance(index
								.getString("distance"));
						storeListinfoResult.setAddress(index
								.getString("address"));
						storeListinfoResult.setOrdercount(index
								.getString("ordercount"));
						storeListinfoResult.setAliss(index.getString("aliss"));
						// telphone is required here; a store without it throws and ends the list,
						// though stores already added are returned.
						storeListinfoResult.setTelphone(index
								.getString("telphone"));
						String avelevel = "5";
						try {
							avelevel = index.getString("avelevel");
						} catch (JSONException e) {
							// avelevel is optional; keep the default
						}
						storeListinfoResult.setStar(avelevel);
						item.add(storeListinfoResult);
					}
				} else {
					CodeParsing.println(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return item;
		}
	}

	/**
	 * Same parameters and key order as HttpGETVIPSPINFOANDUSERINFO, with reqtype
	 * GETMRSPINFOANDUSERINFO.
	 */
	public static class HttpGETMRSPINFOANDUSERINFO {
		public static String getURL(String userid, String version, String longi,
				String lati, String spid) {
			String str = "http://carwash.example/app?reqtype=GETMRSPINFOANDUSERINFO"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "version" + EQUAL + version
					+ SEPARATOR + "longi" + EQUAL + longi + SEPARATOR + "lati"
					+ EQUAL + lati + SEPARATOR + "spid" + EQUAL + spid;
			CodeParsing.println("美容一键下单店铺资料str=" + str);
			return str;
		}

		/**
		 * Fills the same 20 fields as the VIP parser, but serverprice comes from the serverprice
		 * key rather than vipxcprice.
		 */
		public static GETSPIDYJXCResult getResult(String data) {
			GETSPIDYJXCResult result = new GETSPIDYJXCResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());

				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());

					result.setServername(temp.get("aliss").toString());
					result.setServerid(temp.get("serverid").toString());
					result.setDistance(temp.get("distance").toString());
					result.setLongi(temp.get("longi").toString());
					result.setLati(temp.get("lati").toString());
					result.setLogo(temp.get("logo").toString());
					result.setTel(temp.get("tel").toString());
					result.setAddress(temp.get("address").toString());
					result.setSbtime(temp.get("sbtime").toString());
					result.setSetime(temp.get("setime").toString());
					result.setLevel(temp.get("avelevel").toString());
					result.setServerstatu(temp.get("serverstatu").toString());
					result.setServerprice(temp.get("serverprice").toString());
					result.setBalance(temp.get("balance").toString());
					result.setGivemoney(temp.get("givemoney").toString());
					result.setCardsum(temp.get("cardsum").toString());
					result.setOrdercount(temp.get("ordercount").toString());
					result.setHb(temp.get("hb").toString());
					result.setAliss(temp.get("aliss").toString());
					result.setPlatecode(temp.get("platecode").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Requests one num value; only version is sent.
	 */
	public static class HttpOrdeRtickNum {
		public static String getURL(String version) {
			String str = "http://carwash.example/app?reqtype=ORDERTICKNUM"
					+ SEPARATOR + "version"
					+ EQUAL + version;
			CodeParsing.println("接单倒计时时间获取str=" + str);
			return str;
		}

		/**
		 * num is stored as text; failure replies store errcode.
		 */
		public static OrdeRtickNumResult getResult(String data) {
			OrdeRtickNumResult result = new OrdeRtickNumResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setNum(temp.get("num").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends version, longi and lati.
	 */
	public static class HttpFindList {
		public static String getURL(String longi, String lati, String version) {
			String str = "http://carwash.example/app?reqtype=getFindList"
					+ SEPARATOR + "version" + EQUAL + version + SEPARATOR
					+ "longi" + EQUAL + longi + SEPARATOR + "lati" + EQUAL
					+ lati;
			CodeParsing.println("发现图片链表str=" + str);
			return str;
		}

		/**
		 * The list is attached after the branch, so failure replies carry an empty list.
		 */
		public static FindListResult getResult(String data) {
			FindListResult result = new FindListResult();
			List<FindListResult.FindList> item = new ArrayList<FindListResult.FindList>();

			try {
				JSONObject json = new JSONObject(data);
				String result1 = json.get("result").toString();
				result.setResult(result1);

				if (result1.equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject temp1 = temp.getJSONObject(i);
						FindListResult.FindList findItem = result.new FindList();
						// imgurl, httpurl, title and content are read for each entry; a missing
						// key aborts the list.
						findItem.imgurl = temp1.getString("imgurl");
						findItem.httpurl = temp1.getString("httpurl");
						findItem.title = temp1.getString("title");
						findItem.content = temp1.getString("content");
						item.add(findItem);
					}
				} else {
					result.setErrcode(json.get("errcode").toString());
					CodeParsing.println(json.get("errcode").toString());
				}
				result.setItem(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Requests the banner list; only version is sent.
	 */
	public static class HttpBannerList {
		public static String getURL(String version) {
			String str = "http://carwash.example/app?reqtype=bannerlist"
					+ SEPARATOR + "version" + EQUAL + version;
			CodeParsing.println("首页图片链表str=" + str);
			return str;
		}

		/**
		 * Same shape as the find-list parser with imageurl, linkurl and title per entry.
		 */
		public static BannerListResult getResult(String data) {
			BannerListResult result = new BannerListResult();
			List<BannerListResult.BannerList> item = new ArrayList<BannerListResult.BannerList>();

			try {
				JSONObject json = new JSONObject(data);
				String result1 = json.get("result").toString();
				result.setResult(result1);

				if (result1.equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject temp1 = temp.getJSONObject(i);
						BannerListResult.BannerList banner = result.new BannerList();
						banner.imageurl = temp1.getString("imageurl");
						banner.linkurl = temp1.getString("linkurl");
						banner.title = temp1.getString("title");
						item.add(banner);
					}
				} else {
					result.setErrcode(json.get("errcode").toString());
					CodeParsing.println(json.get("errcode").toString());
				}
				result.setItem(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Requests preset amounts; only version is sent.
	 */
	public static class HttpChargeMoneyList {
		public static String getURL(String version) {
			String str = "http://carwash.example/app?reqtype=chargemoneyList"
					+ SEPARATOR + "version" + EQUAL + version;
			CodeParsing.println("充值额定金额str=" + str);
			return str;
		}

		/**
		 * Each entry holds isdefault and money as text; the list is attached even on failure.
		 */
		public static ChargeMoneyListResult getResult(String data) {
			ChargeMoneyListResult result = new ChargeMoneyListResult();
			List<ChargeMoneyListResult.ChargeMoney> item = new ArrayList<ChargeMoneyListResult.ChargeMoney>();

			try {
				JSONObject json = new JSONObject(data);
				String result1 = json.get("result").toString();
				result.setResult(result1);

				if (result1.equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject temp1 = temp.getJSONObject(i);
						ChargeMoneyListResult.ChargeMoney chargeMoney = result.new ChargeMoney();
						// isdefault is kept as text, so callers compare strings rather than
						// booleans.
						chargeMoney.isdefault = temp1.getString("isdefault");
						chargeMoney.money = temp1.getString("money");
						item.add(chargeMoney);
					}
				} else {
					result.setErrcode(json.get("errcode").toString());
					CodeParsing.println(json.get("errcode").toString());
				}
				result.setItem(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Requests a list of money and hb pairs; only version is sent.
	 */
	public static class HttpRechargeFavorList {
		public static String getURL(String version) {
			String str = "http://carwash.example/app?reqtype=GetchargerepaList"
					+ SEPARATOR + "version" + EQUAL + version;
			CodeParsing.println("充值活动str=" + str);
			return str;
		}

		/**
		 * Same shape as the charge-money parser with hb and money per entry.
		 */
		public static RechargeFavorListResult getResult(String data) {
			RechargeFavorListResult result = new RechargeFavorListResult();
			List<RechargeFavorListResult.RechargeFavor> item = new ArrayList<RechargeFavorListResult.RechargeFavor>();

			try {
				JSONObject json = new JSONObject(data);
				String result1 = json.get("result").toString();
				result.setResult(result1);

				if (result1.equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject temp1 = temp.getJSONObject(i);
						RechargeFavorListResult.RechargeFavor rechargeFavor = result.new RechargeFavor();
						rechargeFavor.hb = temp1.getString("hb");
						rechargeFavor.money = temp1.getString("money");
						item.add(rechargeFavor);
					}
				} else {
					result.setErrcode(json.get("errcode").toString());
					CodeParsing.println(json.get("errcode").toString());
				}
				result.setItem(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * The signature takes version before userid, matching the key order in the query.
	 */
	public static class HttpMyHongBao {
		public static String getURL(String version, String userid) {
			String str = "http://carwash.example/app?reqtype=myhb"
					+ SEPARATOR + "version" + EQUAL + version + SEPARATOR
					+ "userid" + EQUAL + userid;
			CodeParsing.println("我的红包金额str=" + str);
			return str;
		}

		/**
		 * On success only hb is read from data.
		 */
		public static MyHongBaoResult getResult(String data) {
			MyHongBaoResult result = new MyHongBaoResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());

				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setHb(temp.get("hb").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends version and userid, in that order.
	 */
	public static class HttpGETOPENHONGBAO {
		public static String getURL(String version, String userid) {
			String str = "http://carwash.example/app?reqtype=GETOPENHONGBAO"
					+ SEPARATOR + "version" + EQUAL + version + SEPARATOR
					+ "userid" + EQUAL + userid;
			CodeParsing.println("打开红包str=" + str);
			return str;
		}

		/**
		 * statu is always read on success; money is read only when statu is "2" and stays unset
		 * for other values.
		 */
		public static GETOPENHONGBAOResult getResult(String data) {
			GETOPENHONGBAOResult result = new GETOPENHONGBAOResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());

				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setStatu(temp.get("statu").toString());
					if (temp.get("statu").toString().equals("2")) {
						result.setMoney(temp.get("money").toString());
					}
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Same parameters as HttpGETOPENHONGBAO with reqtype ISOPENHONGBAO.
	 */
	public static class HttpISOPENHONGBAO {
		public static String getURL(String version, String userid) {
			String str = "http://carwash.example/app?reqtype=ISOPENHONGBAO"
					+ SEPARATOR + "version" + EQUAL + version + SEPARATOR
					+ "userid" + EQUAL + userid;
			CodeParsing.println("是否打开过红包str=" + str);
			return str;
		}

		/**
		 * Shares GETOPENHONGBAOResult but reads only statu, so money is never set by this parser.
		 */
		public static GETOPENHONGBAOResult getResult(String data) {
			GETOPENHONGBAOResult result = new GETOPENHONGBAOResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());

				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setStatu(temp.get("statu").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends version, userid and pageno; no pagesize.
	 */
	public static class HttpGETHONGBAOLIST {
		public static String getURL(String userid, String pageno, String version) {
			String str = "http://carwash.example/app?reqtype=GETHONGBAOLIST"
					+ SEPARATOR + "version" + EQUAL + version + SEPARATOR
					+ "userid" + EQUAL + userid + SEPARATOR + "pageno" + EQUAL
					+ pageno;
			CodeParsing.println("红包明细列表str=" + str);
			return str;
		}

		/**
		 * The list is attached after the branch even on failure; pagecount is read only on
		 * success.
		 */
		public static GETHONGBAOLISTResult getResult(String data) {
			GETHONGBAOLISTResult result = new GETHONGBAOLISTResult();
			List<GETHONGBAOLISTResult.HONGBAOLIST> item = new ArrayList<GETHONGBAOLISTResult.HONGBAOLIST>();

			try {
				JSONObject json = new JSONObject(data);
				String result1 = json.get("result").toString();
				result.setResult(result1);
				if (result1.equals("1")) {
					// pagecount is read before data, so a success reply without it yields an empty
					// list.
					result.setPagecount(json.get("pagecount").toString());
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject temp1 = temp.getJSONObject(i);
						// Nine text fields are read per entry; a missing key aborts the list
						// before setItem.
						GETHONGBAOLISTResult.HONGBAOLIST hongbao = result.new HONGBAOLIST();
						hongbao.id = temp1.getString("id");
						hongbao.content = temp1.getString("content");
						hongbao.money = temp1.getString("money");
						hongbao.opentime = temp1.getString("opentime");
						hongbao.entime = temp1.getString("entime");
						hongbao.logtime = temp1.getString("logtime");
						hongbao.usestatu = temp1.getString("usestatu");
						hongbao.statu = temp1.getString("statu");
						hongbao.type = temp1.getString("type");
						item.add(hongbao);
					}
				} else {
					result.setErrcode(json.get("errcode").toString());
					CodeParsing.println(json.get("errcode").toString());
				}
				result.setItem(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Requests one url; only version is sent.
	 */
	public static class HttpWXFXPYQUrlHander {
		public static String getURL(String version) {
			String str = "http://carwash.example/app?reqtype=WXFXPYQURL"
					+ SEPARATOR + "version" + EQUAL + version;
			CodeParsing.println("分享URLstr=" + str);
			return str;
		}

		/**
		 * Normalises result to "1" or "0" and stores errcode on failure; data is parsed before
		 * setResult, so a bad data leaves result unset.
		 */
		public static WXFXPYQUrl getResult(String data) {
			WXFXPYQUrl result = new WXFXPYQUrl();

			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setResult("1");
					result.setUrl(temp.get("url").toString());
				} else {
					result.setResult("0");
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends version and userid to list saved addresses.
	 */
	public static class HttpGETNORMALADDRESSLIST {
		public static String getURL(String userid, String version) {
			String str = "http://carwash.example/app?reqtype=GETNORMALADDRESSLIST"
					+ SEPARATOR + "version"
					+ EQUAL + version + SEPARATOR + "userid" + EQUAL + userid;
			CodeParsing.println("地址列表str=" + str);
			return str;
		}

		/**
		 * The list is attached after the branch, so failure replies carry an empty list.
		 */
		public static GETNORMALADDRESSLISTResult getResult(String data) {
			GETNORMALADDRESSLISTResult result = new GETNORMALADDRESSLISTResult();
			List<GETNORMALADDRESSLISTResult.AddressList> item = new ArrayList<GETNORMALADDRESSLISTResult.AddressList>();
			try {
				JSONObject json = new JSONObject(data);
				String result1 = json.get("result").toString();
				result.setResult(result1);
				if (result1.equals("1")) {
					JSONArray temp = json.getJSONArray("data");
					for (int i = 0; i < temp.length(); i++) {
						JSONObject temp1 = temp.getJSONObject(i);
						GETNORMALADDRESSLISTResult.AddressList address = result.new AddressList();
						address.id = temp1.getString("id");
						address.address = temp1.getString("address");
						address.stat = temp1.getString("stat");
						address.logtime = temp1.getString("logtime");
						// Only the first five positions get a No label, one fixed string per
						// position from index 0 to 4; a sixth or later address keeps No at its
						// default.
						if (i == 0) {
							address.No = "地址一";
						} else if (i == 1) {
							address.No = "地址二";
						} else if (i == 2) {
							address.No = "地址三";
						} else if (i == 3) {
							address.No = "地址四";
						} else if (i == 4) {
							address.No = "地址五";
						}
						item.add(address);
					}
				} else {
					result.setErrcode(json.get("errcode").toString());
					CodeParsing.println(json.get("errcode").toString());
				}
				result.setItem(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * address is encoded; version and userid are not.
	 */
	public static class HttpADDNORMALADDRESS {
		public static String getURL(String userId, String version, String address) {
			String str = "http://carwash.example/app?reqtype=ADDNORMALADDRESS"
					+ SEPARATOR + "version" + EQUAL + version + SEPARATOR
					+ "userid" + EQUAL + userId + SEPARATOR + "address" + EQUAL
					+ URLEncoder.encode(address);

			CodeParsing.println("添加常用地址str=" + str);
			return str;
		}

		/**
		 * Result plus errcode only.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (!json.get("result").toString().equals("1")) {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * address is encoded; dzid is appended as passed to select the entry to change.
	 */
	public static class HttpUPDATENORMALADDRESS {
		public static String getURL(String userId, String version,
				String address, String dzid) {
			String str = "http://carwash.example/app?reqtype=UPDATENORMALADDRESS"
					+ SEPARATOR + "version"
					+ EQUAL + version + SEPARATOR + "userid" + EQUAL + userId
					+ SEPARATOR + "address" + EQUAL + URLEncoder.encode(address) + SEPARATOR
					+ "dzid" + EQUAL + dzid;

			CodeParsing.println("修改常用地址str=" + str);
			return str;
		}

		/**
		 * Result plus errcode only.
		 */
		public static BaseResult getResult(String data) {
			BaseResult result = new BaseResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (!json.get("result").toString().equals("1")) {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends orderid and version to fetch a status timeline.
	 */
	public static class HttpServiceDynamic {
		public static String getURL(String orderid, String version) {
			String str = "http://carwash.example/app?reqtype=orderdynamic"
					+ SEPARATOR + "orderid"
					+ EQUAL + orderid + SEPARATOR + "version" + EQUAL
					+ version;
			CodeParsing.println("服务动态str=" + str);
			return str;
		}

		/**
		 * The list is attached only on success; data may be an array or a string holding array
		 * text because it is re-parsed from toString.
		 */
		public static ServiceDynamicListResult getResult(String data) {
			ServiceDynamicListResult result = new ServiceDynamicListResult();
			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONArray temp = new JSONArray(json.get("data").toString());
					List<ServiceDynamicListResult.ServiceDynamic> item = new ArrayList<ServiceDynamicListResult.ServiceDynamic>();
					for (int i = 0; i < temp.length(); i++) {
						ServiceDynamicListResult.ServiceDynamic dynamic = result.new ServiceDynamic();
						JSONObject index = temp.getJSONObject(i);
						// logtime, status, tluser and tluserid are read as text for each entry, in
						// the array's order.
						dynamic.logtime = index.get("logtime").toString();
						dynamic.status = index.get("status").toString();
						dynamic.tluser = index.get("tluser").toString();
						dynamic.tluserid = index.get("tluserid").toString();
						item.add(dynamic);
					}
					result.setItem(item);

				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends userid and version.
	 */
	public static class HttpServiceuser {
		public static String getURL(String userid, String version) {
			String str = "http://carwash.example/app?reqtype=ordernodeuserinfo"
					+ SEPARATOR + "userid"
					+ EQUAL + userid + SEPARATOR + "version" + EQUAL
					+ version;
			CodeParsing.println("查看服务专员信息str=" + str);
			return str;
		}

		/**
		 * result is set to "1" before data is read, so a success reply with a bad data object
		 * still reports "1" with the fields unset.
		 */
		public static ServiceuserResult getResult(String data) {
			ServiceuserResult result = new ServiceuserResult();
			try {
				JSONObject json = new JSONObject(data);
				if (json.get("result").toString().equals("1")) {
					result.setResult("1");
					JSONObject temp = new JSONObject(json.get("data")
							.toString());
					result.setIdcard(temp.get("idcard").toString());
					result.setMobile(temp.get("mobile").toString());
					result.setPhoto(temp.get("photo").toString());
					result.setUsername(temp.get("username").toString());
					result.setWorknum(temp.get("worknum").toString());
					result.setAge(temp.get("age").toString());
					result.setLevel(temp.get("level").toString());
					result.setSex(temp.get("sex").toString());
				} else {
					// Any other reply becomes "0"; errcode is printed only, not stored.
					result.setResult("0");
					CodeParsing.println(json.get("errcode").toString());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	// 获取分享内容

	public static class HttpSharePYQContent {
		/**
		 * Requests one content string; only version is sent, and on success only content is read,
		 * while failure stores errcode.
		 */
		public static String getURL(String version) {
			String str = "http://carwash.example/app?reqtype=SHAREPYQCONTENT"
					+ SEPARATOR + "version"
					+ EQUAL + version;
			CodeParsing.println("获取朋友圈分享内容str=" + str);
			return str;
		}

		public static SharePYQContentResult getResult(String data) {
			SharePYQContentResult result = new SharePYQContentResult();

			try {
				JSONObject json = new JSONObject(data);
				result.setResult(json.get("result").toString());
				if (json.get("result").toString().equals("1")) {
					JSONObject temp = new JSONObject(json.get("data")
							.toString());

					result.setContent(temp.get("content").toString());
				} else {
					result.setErrcode(json.get("errcode").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}
