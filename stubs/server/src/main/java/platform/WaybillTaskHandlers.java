/*
 * Part of the stand-in platform server: the tasks on a driver's waybill. The seed's "waybills" are
 * the driver's waybills (by waybillId, tranOrderId, loadingBillId and orderId, owned by userId), with
 * the GetTranOrderInfoData field names the detail screens read, plus the records the tasks work on:
 * "feeList" (the waybill's fees, ThInfoData.FeiYongData), "erpLoads" (the ERP load numbers
 * {erpLoadNum, weight, count}), "heats" (the heat numbers a gate pass may carry {id, heatNo}),
 * "hoistFee" ({rate, minWeight, maxWeight}), "uploads" (the photos sent {memo1, url, and for a loading or
 * unloading photo the traceStatus it was sent at}) and the start and end points (startLatitude, ...).
 * "returnSlips" are the driver's return-slip picture batches ({userId, uploadBatchId, time, pics}),
 * "gatePasses" the electronic gate passes applied for (outGateData fields), "premiumRates" the
 * insurance rate by distance ({maxKm, rate}). Replies carry the Gson fields of XieHuoData (submitLoad,
 * submitOtherPrice), PictureData (showPic), ThInfoData (getThInfo, submitThInfo), HoistFeePayData
 * (hoistFeePay), CheckWorkData (queryERPLoadNum), IbototjActionData (queryIbototj), outGateData
 * (eCardCmzxx), CustomInsuranData (queryPremiumRate), GetTranOrderInfoData (getTranOrderInfo),
 * surereceiveResponseData (TCSureWaybill, TCRefuseWaybill) and BaseData.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static platform.StandInServer.fail;
import static platform.StandInServer.loggedIn;
import static platform.StandInServer.ok;
import static platform.State.str;

class WaybillTaskHandlers {

	/** The task records of a waybill, never sent as part of its detail. */
	private static final List<String> INTERNAL = Arrays.asList("userId", "feeList", "erpLoads", "heats", "hoistFee",
			"uploads", "fdWeight", "thWeight");

	/** The upload part names of the loading screens and the image code (memo1) each one is filed under. */
	private static final String[][] PART_MEMO = {{"imagePath", "30"}, {"LeadSealOne", "31"}, {"LeadSealTwo", "32"}};

	static void register(Map<String, StandInServer.RequestHandler> table) {
		// 装卸货图片上传: loadingBillId, traceStatus ("30" unloading, else loading), the photo(s)
		table.put("submitLoad", loggedIn((req, driver) -> {
			JsonObject waybill = waybill(req.state, driver, "loadingBillId", req.param("loadingBillId"));
			if (waybill == null) {
				return fail("运单不存在");
			}
			if (req.files.isEmpty()) {
				return fail("请上传图片");
			}
			for (Map.Entry<String, String> f : req.files.entrySet()) {
				String memo = "30".equals(req.param("traceStatus")) ? "50" : "30";
				for (String[] pm : PART_MEMO) {
					if (pm[0].equals(f.getKey()) && !"50".equals(memo)) {
						memo = pm[1];
					}
				}
				addUpload(waybill, memo, f.getValue()).addProperty("traceStatus", req.param("traceStatus"));
				waybill.addProperty(memo.equals("30") ? "zhImgUrl" : memo.equals("31") ? "zhLeadSealOne"
						: memo.equals("32") ? "zhLeadSealTwo" : "xhImgUrl", f.getValue());
			}
			if ("30".equals(req.param("traceStatus"))) {
				waybill.addProperty("statusNew", "30");
			}
			return loadReply(waybill);
		}));
		// 额外费用: orderId (the waybill's id), otherPrice and its voucher photo
		table.put("submitOtherPrice", loggedIn((req, driver) -> {
			JsonObject waybill = waybill(req.state, driver, "id", req.param("orderId"));
			if (waybill == null) {
				return fail("运单不存在");
			}
			BigDecimal price = number(req.param("otherPrice"));
			if (price == null || price.signum() <= 0) {
				return fail("请输入正确的额外费用");
			}
			if (req.files.isEmpty()) {
				return fail("请上传图片");
			}
			waybill.addProperty("applyOtherPrice", price.toPlainString());
			for (String url : req.files.values()) {
				addUpload(waybill, "40", url);
			}
			return loadReply(waybill);
		}));
		// 返单图片: the driver's return-slip batches, newest first, page by page (page, size)
		table.put("showPic", loggedIn((req, driver) -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : list(req.state, "returnSlips")) {
				if (str(e.getAsJsonObject(), "userId").equals(str(driver, "userId"))) {
					mine.add(e);
				}
			}
			int page = Math.max(1, integer(req.param("page"), 1));
			int size = Math.max(1, integer(req.param("size"), 10));
			JsonObject reply = ok();
			reply.addProperty("page", String.valueOf(page));
			reply.addProperty("pagenum", String.valueOf(Math.max(1, (mine.size() + size - 1) / size)));
			JsonArray rows = new JsonArray();
			for (int i = mine.size() - 1 - (page - 1) * size; i >= 0 && rows.size() < size; i--) {
				JsonObject slip = mine.get(i).getAsJsonObject();
				JsonObject row = new JsonObject();
				row.addProperty("time", str(slip, "time"));
				row.addProperty("uploadBatchId", str(slip, "uploadBatchId"));
				JsonArray pics = new JsonArray();
				for (JsonElement p : slip.getAsJsonArray("pics")) {
					JsonObject pic = new JsonObject();
					pic.addProperty("minPicPath", p.getAsString());
					pic.addProperty("maxPicPaths", p.getAsString());
					pics.add(pic);
				}
				row.add("picPathList", pics);
				rows.add(row);
			}
			reply.add("piclist", rows);
			return reply;
		}));
		// 费用详情: waybillId; the fees, the return weight and the pictures
		table.put("getThInfo", loggedIn((req, driver) -> {
			JsonObject waybill = waybill(req.state, driver, "waybillId", req.param("waybillId"));
			return waybill == null ? fail("运单不存在") : thInfo(waybill);
		}));
		// 费用提交: data is the fee list [{feeId, feeAmount, ...}]; each amount replaces the fee's
		table.put("submitThInfo", loggedIn((req, driver) -> {
			JsonObject waybill = waybill(req.state, driver, "waybillId", req.param("waybillId"));
			if (waybill == null) {
				return fail("运单不存在");
			}
			JsonArray sent;
			try {
				String data = req.param("data");
				sent = JsonParser.parseString(data.startsWith("%") ? URLDecoder.decode(data, "UTF-8") : data).getAsJsonArray();
			} catch (Exception e) {
				return fail("费用数据有误");
			}
			for (JsonElement e : sent) {
				JsonObject fee = find(waybill.getAsJsonArray("feeList"), "feeId", str(e.getAsJsonObject(), "feeId"));
				BigDecimal amount = number(str(e.getAsJsonObject(), "feeAmount").isEmpty() ? "0" : str(e.getAsJsonObject(), "feeAmount"));
				if (fee == null) {
					return fail("费用项不存在");
				}
				if (amount == null || amount.signum() < 0) {
					return fail(str(fee, "feeTypeName") + "金额有误");
				}
			}
			for (JsonElement e : sent) {
				JsonObject fee = find(waybill.getAsJsonArray("feeList"), "feeId", str(e.getAsJsonObject(), "feeId"));
				String amount = str(e.getAsJsonObject(), "feeAmount");
				fee.addProperty("feeAmount", amount.isEmpty() ? "0" : number(amount).toPlainString());
			}
			if (number(req.param("fdWeight")) != null) {
				waybill.addProperty("fdWeight", req.param("fdWeight"));
			}
			return thInfo(waybill);
		}));
		// 吊费现结: waybillId, weight, totalAmount (weight times the waybill's rate)
		table.put("hoistFeePay", loggedIn((req, driver) -> {
			JsonObject waybill = waybill(req.state, driver, "waybillId", req.param("waybillId"));
			if (waybill == null || !waybill.has("hoistFee")) {
				return fail("该运单没有吊费");
			}
			JsonObject fee = waybill.getAsJsonObject("hoistFee");
			BigDecimal weight = number(req.param("weight"));
			BigDecimal total = number(req.param("totalAmount"));
			JsonObject reply = ok();
			if (!str(fee, "paidAmount").isEmpty()) {
				reply.addProperty("resulCode", "0");
				reply.addProperty("errorstr", "吊费已支付，请勿重复支付");
			} else if (weight == null || total == null || weight.compareTo(number(str(fee, "minWeight"))) < 0
					|| weight.compareTo(number(str(fee, "maxWeight"))) > 0) {
				reply.addProperty("resulCode", "0");
				reply.addProperty("errorstr", "吨数不在可支付范围内");
			} else if (weight.multiply(number(str(fee, "rate"))).setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(total.setScale(2, BigDecimal.ROUND_HALF_UP)) != 0) {
				reply.addProperty("resulCode", "0");
				reply.addProperty("errorstr", "支付金额与吊费不符");
			} else {
				fee.addProperty("paidWeight", weight.toPlainString());
				fee.addProperty("paidAmount", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
				reply.addProperty("resulCode", "1");
				reply.addProperty("errorstr", "支付成功");
			}
			return reply;
		}));
		// 校验作业号: waybillNum, erpLoadNum (comma separated); their weight and piece count
		table.put("queryERPLoadNum", loggedIn((req, driver) -> {
			JsonObject waybill = waybill(req.state, driver, "waybillId", req.param("waybillNum"));
			if (waybill == null) {
				return fail("运单不存在");
			}
			JsonObject reply = ok();
			BigDecimal weight = BigDecimal.ZERO;
			int count = 0;
			for (String num : req.param("erpLoadNum").split(",")) {
				JsonObject load = find(waybill.getAsJsonArray("erpLoads"), "erpLoadNum", num.trim());
				if (load == null) {
					reply.addProperty("exStatus", "404");
					reply.addProperty("exRemark", "作业号" + num.trim() + "不存在");
					return reply;
				}
				weight = weight.add(number(str(load, "weight")));
				count += integer(str(load, "count"), 0);
			}
			reply.addProperty("exStatus", "200");
			reply.addProperty("exRemark", "");
			reply.addProperty("weight", weight.toPlainString());
			reply.addProperty("count", String.valueOf(count));
			return reply;
		}));
		// 保存作业号: the checked load numbers become the waybill's, their weight its net weight
		table.put("erpLoadNumSave", loggedIn((req, driver) -> {
			JsonObject waybill = waybill(req.state, driver, "waybillId", req.param("waybillNum"));
			if (waybill == null) {
				return fail("运单不存在");
			}
			BigDecimal weight = BigDecimal.ZERO;
			for (String num : req.param("erpLoadNum").split(",")) {
				JsonObject load = find(waybill.getAsJsonArray("erpLoads"), "erpLoadNum", num.trim());
				if (load == null) {
					return fail("作业号" + num.trim() + "不存在");
				}
				weight = weight.add(number(str(load, "weight")));
			}
			waybill.addProperty("erpLoadNum", req.param("erpLoadNum"));
			waybill.addProperty("resultNetWeight", weight.toPlainString());
			return ok();
		}));
		// 熔炼号: loadNum is the waybill; the heats not yet on a gate pass
		table.put("queryIbototj", loggedIn((req, driver) -> {
			JsonObject waybill = waybill(req.state, driver, "waybillId", req.param("loadNum"));
			if (waybill == null) {
				return fail("运单不存在");
			}
			JsonArray heats = new JsonArray();
			for (JsonElement e : waybill.getAsJsonArray("heats")) {
				if (str(e.getAsJsonObject(), "cpcmzbh").isEmpty()) {
					JsonObject h = new JsonObject();
					h.addProperty("id", str(e.getAsJsonObject(), "id"));
					h.addProperty("heatNo", str(e.getAsJsonObject(), "heatNo"));
					heats.add(h);
				}
			}
			JsonObject reply = ok();
			reply.add("ibototjList", heats);
			return reply;
		}));
		// 申请电子出门证: waybillNum, heatsList (heat ids), weight; a new gate pass in "gatePasses"
		table.put("applyEcardGP", loggedIn((req, driver) -> {
			JsonObject waybill = waybill(req.state, driver, "waybillId", req.param("waybillNum"));
			if (waybill == null) {
				return fail("运单不存在");
			}
			BigDecimal weight = number(req.param("weight"));
			if (weight == null || weight.signum() <= 0) {
				return fail("请输入正确的装车重量");
			}
			JsonArray chosen = new JsonArray();
			StringBuilder heatNos = new StringBuilder();
			for (String id : req.param("heatsList").split(",")) {
				JsonObject heat = find(waybill.getAsJsonArray("heats"), "id", id.trim());
				if (heat == null || !str(heat, "cpcmzbh").isEmpty()) {
					return fail("熔炼号不可用");
				}
				chosen.add(heat);
				heatNos.append(heatNos.length() > 0 ? "," : "").append(str(heat, "heatNo"));
			}
			JsonArray passes = list(req.state, "gatePasses");
			String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			JsonObject pass = new JsonObject();
			pass.addProperty("cpcmzbh", req.state.nextId("gatePasses", "cpcmzbh", "CMZ", 7001));
			pass.addProperty("userId", str(driver, "userId"));
			pass.addProperty("waybillId", str(waybill, "waybillId"));
			pass.addProperty("kzsj", day);
			pass.addProperty("ckrq", day);
			pass.addProperty("cph", str(driver, "vehicle"));
			pass.addProperty("hwpm", str(waybill, "productTypeName"));
			pass.addProperty("dhdw", str(waybill, "endAddress"));
			pass.addProperty("fhdd", str(waybill, "startAddress"));
			pass.addProperty("czr", str(driver, "transName"));
			pass.addProperty("qfdw", str(driver, "transName"));
			pass.addProperty("llzl", weight.toPlainString());
			pass.addProperty("gjh", heatNos.toString());
			pass.addProperty("status", "10");
			passes.add(pass);
			for (JsonElement h : chosen) {
				h.getAsJsonObject().addProperty("cpcmzbh", str(pass, "cpcmzbh"));
			}
			waybill.addProperty("eCardNum", str(pass, "cpcmzbh"));
			waybill.addProperty("eCardFlag", "1");
			return ok();
		}));
		// 出门证详情: cpcmzbh
		table.put("eCardCmzxx", loggedIn((req, driver) -> {
			JsonObject pass = find(list(req.state, "gatePasses"), "cpcmzbh", req.param("cpcmzbh"));
			if (pass == null || !str(pass, "userId").equals(str(driver, "userId"))) {
				return fail("出门证不存在");
			}
			JsonObject reply = ok();
			for (Map.Entry<String, JsonElement> e : pass.entrySet()) {
				if (!e.getKey().equals("userId")) {
					reply.add(e.getKey(), e.getValue());
				}
			}
			reply.addProperty("commentdh", str(pass, "waybillId"));
			reply.addProperty("ztname", "10".equals(str(pass, "status")) ? "申请中" : "已开具");
			return reply;
		}));
		// 保险费率: kilometers; the rate of the first band the distance falls in
		table.put("queryPremiumRate", loggedIn((req, driver) -> {
			BigDecimal km = number(req.param("kilometers"));
			if (km == null || km.signum() <= 0) {
				return fail("请输入正确的运输里程");
			}
			for (JsonElement e : list(req.state, "premiumRates")) {
				if (km.compareTo(number(str(e.getAsJsonObject(), "maxKm"))) <= 0) {
					JsonObject reply = ok();
					reply.addProperty("premiumRate", str(e.getAsJsonObject(), "rate"));
					return reply;
				}
			}
			return fail("运输里程超出可投保范围");
		}));
		// 运单详情: tranOrderId (the waybillId with orderType "20"); the waybill's detail fields, its lifting
		// charge and the points of its map
		table.put("getTranOrderInfo", loggedIn((req, driver) -> {
			JsonObject waybill = waybill(req.state, driver, "20".equals(req.param("orderType")) ? "waybillId" : "tranOrderId",
					req.param("tranOrderId"));
			if (waybill == null) {
				return fail("运单不存在");
			}
			JsonObject reply = ok();
			for (Map.Entry<String, JsonElement> e : waybill.entrySet()) {
				if (!INTERNAL.contains(e.getKey())) {
					reply.add(e.getKey(), e.getValue());
				}
			}
			JsonObject fee = waybill.getAsJsonObject("hoistFee");
			JsonObject pay = new JsonObject();
			pay.addProperty("support", fee == null ? "0" : "1");
			if (fee != null) {
				for (String f : new String[] {"rate", "minWeight", "maxWeight"}) {
					pay.addProperty(f, str(fee, f));
				}
				pay.addProperty("weight", str(waybill, "loadWeight"));
				pay.addProperty("busi_id", str(waybill, "id"));
			}
			reply.add("hoistFeePay", pay);
			// the car stands where its driver last reported, else at the start; a point not known is " "
			JsonObject fix = null;
			for (JsonElement e : list(req.state, "gpsReports")) {
				fix = str(e.getAsJsonObject(), "userId").equals(str(waybill, "userId")) ? e.getAsJsonObject() : fix;
			}
			reply.addProperty("startLat", known(str(waybill, "startLatitude")));
			reply.addProperty("startLng", known(str(waybill, "startLongitude")));
			reply.addProperty("endLat", known(str(waybill, "endLatitude")));
			reply.addProperty("endLng", known(str(waybill, "endLongitude")));
			reply.addProperty("dirverLat", fix != null ? known(str(fix, "latitude")) : known(str(waybill, "startLatitude")));
			reply.addProperty("driverLng", fix != null ? known(str(fix, "longitude")) : known(str(waybill, "startLongitude")));
			return reply;
		}));
		// 接单: waybillId of an offered waybill (transportStatus "10")
		table.put("TCSureWaybill", loggedIn((req, driver) -> {
			JsonObject waybill = offered(req.state, driver, req.param("waybillId"));
			if (waybill == null) {
				return fail("该运单已处理或不存在");
			}
			waybill.addProperty("transportStatus", "20");
			JsonObject reply = ok();
			reply.addProperty("tranOrderId", str(waybill, "tranOrderId"));
			return reply;
		}));
		// 拒绝接单: the offered waybill is refused and leaves the driver
		table.put("TCRefuseWaybill", loggedIn((req, driver) -> {
			JsonObject waybill = offered(req.state, driver, req.param("waybillId"));
			if (waybill == null) {
				return fail("该运单已处理或不存在");
			}
			waybill.addProperty("transportStatus", "30");
			waybill.addProperty("refusedBy", str(driver, "userId"));
			waybill.addProperty("userId", "");
			return ok();
		}));
	}

	/** The collection, made empty when the seed has none. */
	private static JsonArray list(State state, String name) {
		if (!state.data.has(name)) {
			state.data.add(name, new JsonArray());
		}
		return state.list(name);
	}

	/** The driver's waybill whose field has the value, or null. */
	private static JsonObject waybill(State state, JsonObject driver, String field, String value) {
		for (JsonElement e : list(state, "waybills")) {
			JsonObject w = e.getAsJsonObject();
			if (!value.isEmpty() && str(w, field).equals(value) && str(w, "userId").equals(str(driver, "userId"))) {
				return w;
			}
		}
		return null;
	}

	private static JsonObject offered(State state, JsonObject driver, String waybillId) {
		JsonObject w = waybill(state, driver, "waybillId", waybillId);
		return w != null && "10".equals(str(w, "transportStatus")) ? w : null;
	}

	private static JsonObject find(JsonArray list, String field, String value) {
		if (list != null) {
			for (JsonElement e : list) {
				if (str(e.getAsJsonObject(), field).equals(value)) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private static JsonObject addUpload(JsonObject waybill, String memo, String url) {
		if (!waybill.has("uploads")) {
			waybill.add("uploads", new JsonArray());
		}
		JsonObject up = new JsonObject();
		up.addProperty("memo1", memo);
		up.addProperty("url", url);
		waybill.getAsJsonArray("uploads").add(up);
		return up;
	}

	/** A coordinate as the map screen takes it: " " when it is not known. */
	private static String known(String coordinate) {
		return coordinate.isEmpty() ? " " : coordinate;
	}

	/** XieHuoData: the weights and every picture sent for the waybill. */
	private static JsonObject loadReply(JsonObject waybill) {
		JsonObject reply = ok();
		reply.addProperty("carWeight", str(waybill, "carWgt"));
		reply.addProperty("allWeight", str(waybill, "grossWgt"));
		reply.addProperty("netWeight", str(waybill, "netWgt"));
		reply.add("imgList", waybill.getAsJsonArray("uploads").deepCopy());
		return reply;
	}

	/** ThInfoData of the waybill. */
	private static JsonObject thInfo(JsonObject waybill) {
		JsonObject reply = ok();
		reply.addProperty("waybillId", str(waybill, "waybillId"));
		reply.addProperty("fdWeight", str(waybill, "fdWeight").isEmpty() ? "0" : str(waybill, "fdWeight"));
		reply.addProperty("thWeight", str(waybill, "thWeight").isEmpty() ? "0" : str(waybill, "thWeight"));
		reply.add("data", waybill.has("feeList") ? waybill.getAsJsonArray("feeList").deepCopy() : new JsonArray());
		JsonArray fee = new JsonArray();
		JsonArray fd = new JsonArray();
		if (waybill.has("uploads")) {
			for (JsonElement e : waybill.getAsJsonArray("uploads")) {
				JsonObject img = new JsonObject();
				img.addProperty("filepath", str(e.getAsJsonObject(), "url"));
				img.addProperty("MaxPicPath", str(e.getAsJsonObject(), "url"));
				("40".equals(str(e.getAsJsonObject(), "memo1")) ? fee : fd).add(img);
			}
		}
		reply.add("feeImageList", fee);
		reply.add("fdImageList", fd);
		return reply;
	}

	private static BigDecimal number(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static int integer(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}
}
