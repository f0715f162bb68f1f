/*
 * Part of the stand-in platform server: bills (month summary and list, settlements and their invoice),
 * the revenue ranking, the recommendation prize rules, red packets, monthly scores, comments and the
 * vehicle expenses. Replies carry the Gson fields of MyBillData, GetMyAccInfoData, GetMyAccDetailInfoData,
 * IncomelistData, PrizeRulesData, MyRedpacketData, IntegralData, CommentData, CarExpensesData and CostTypeData.
 * Seed records with "monthsAgo"/"day" are dated relative to today; records made at run time carry "date".
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static platform.StandInServer.fail;
import static platform.StandInServer.loggedIn;
import static platform.StandInServer.ok;
import static platform.State.str;

class BillHandlers {

	static void register(Map<String, StandInServer.RequestHandler> table) {
		// 账单汇总 (MyBillData, no queryType) or 对账单 lists (GetMyAccInfoData): queryType 10 待对账, 20 待开票, 30 已开票
		table.put("getMyAccInfo", loggedIn((req, driver) -> {
			String userId = str(driver, "userId");
			if (req.param("queryType").isEmpty()) {
				return billSummary(req.state, userId);
			}
			String queryType = req.param("queryType");
			if (!queryType.matches("10|20|30")) {
				return fail("未知的账单类型 " + queryType);
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject s : mine(req.state, "settlements", userId)) {
				if (!queryType.equals(str(s, "invoiceStatus"))) {
					continue;
				}
				if ("10".equals(queryType)) {
					for (JsonElement d : s.getAsJsonArray("detail")) {
						JsonObject a = d.getAsJsonObject().deepCopy();
						a.addProperty("createDate", str(s, "createDate"));
						rows.add(a);
					}
				} else {
					JsonObject b = new JsonObject();
					for (String f : new String[] {"settleId", "invoiceTitle", "createDate", "settleWayName", "taxRate", "invoiceCustAccount",
							"invoiceCustBank", "settleAmount", "taxAmount", "paymentCode", "paymentStatus", "invoiceCode"}) {
						b.addProperty(f, str(s, f));
					}
					rows.add(b);
				}
			}
			JsonObject reply = page(req, rows, "10".equals(queryType) ? "account" : "20".equals(queryType) ? "canBilling" : "hasBilling");
			reply.addProperty("settleClerkMobile", req.state.data.get("settleClerkMobile").getAsString());
			return reply;
		}));
		// 按月账单: monthType 0 本月, 1 上月, 2 全部; page, size
		table.put("getMyMonthAccInfo", loggedIn((req, driver) -> {
			String monthType = req.param("monthType");
			if (!monthType.matches("[012]")) {
				return fail("未知的月份类型 " + monthType);
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject o : mine(req.state, "billOrders", str(driver, "userId"))) {
				LocalDate d = LocalDate.parse(date(o));
				if ("2".equals(monthType) || sameMonth(d, "0".equals(monthType) ? 0 : 1)) {
					JsonObject b = new JsonObject();
					b.addProperty("orderId", str(o, "orderId"));
					b.addProperty("status", o.get("settled").getAsBoolean() ? "已结算" : "未结算");
					b.addProperty("price", str(o, "price"));
					b.addProperty("createTime", d.toString());
					rows.add(b);
				}
			}
			return page(req, rows, "accInfo");
		}));
		// 结算单明细: settleId
		table.put("getMyAccDetailInfo", loggedIn((req, driver) -> {
			JsonObject s = settlement(req.state, driver, req.param("settleId"));
			if (s == null) {
				return fail("结算单不存在");
			}
			JsonObject reply = ok();
			for (Map.Entry<String, JsonElement> e : s.entrySet()) {
				if (!e.getKey().equals("userId")) {
					reply.add(e.getKey(), e.getValue().deepCopy());
				}
			}
			return reply;
		}));
		// 上传电子发票 (multipart, the picture): settleId, invoiceCode
		table.put("uploadInvoice", loggedIn((req, driver) -> {
			JsonObject s = settlement(req.state, driver, req.param("settleId"));
			if (s == null) {
				return fail("结算单不存在");
			}
			if (req.param("invoiceCode").isEmpty()) {
				return fail("请输入发票号");
			}
			if (req.files.isEmpty()) {
				return fail("请上传发票图片");
			}
			s.addProperty("invoiceStatus", "30");
			s.addProperty("invoiceCode", req.param("invoiceCode"));
			s.addProperty("imagePath", req.files.values().iterator().next());
			s.addProperty("paymentStatus", "1");
			return ok();
		}));
		// 收入排行榜: ranked by total weight
		table.put("TCRevenueCharts", loggedIn((req, driver) -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : req.state.list("revenueCharts")) {
				rows.add(e.getAsJsonObject());
			}
			rows.sort((a, b) -> new BigDecimal(str(b, "sumWeight")).compareTo(new BigDecimal(str(a, "sumWeight"))));
			JsonArray list = new JsonArray();
			int rank = 1;
			for (JsonObject r : rows) {
				JsonObject o = r.deepCopy();
				o.addProperty("rank", String.valueOf(rank++));
				o.addProperty("isSelf", str(r, "userId").equals(str(driver, "userId")) ? "1" : "0");
				o.addProperty("expiryDate", LocalDate.now().withDayOfMonth(1).toString());
				list.add(o);
			}
			JsonObject reply = ok();
			reply.add("revenueChartsLit", list);
			return reply;
		}));
		// 推荐奖励规则: customerId
		table.put("TCRecommendationRules", loggedIn((req, driver) -> {
			JsonObject rules = req.state.find("prizeRules", "customerId", req.param("customerId"));
			if (rules == null) {
				return fail("暂无推荐奖励规则");
			}
			JsonObject reply = ok();
			reply.addProperty("rulesDesc", str(rules, "rulesDesc"));
			return reply;
		}));
		// 我的红包: page, size
		table.put("KYRedPackageList", loggedIn((req, driver) ->
				page(req, mine(req.state, "redPackets", str(driver, "userId")), "redList")));
		// 领取红包: redId; the packet's price goes to the wallet balance
		table.put("KYGetRedPackage", loggedIn((req, driver) -> {
			JsonObject red = req.state.find("redPackets", "id", req.param("redId"));
			if (red == null || !str(red, "userId").equals(str(driver, "userId"))) {
				return fail("红包不存在");
			}
			if ("1".equals(str(red, "hasGet"))) {
				return fail("红包已领取");
			}
			if (!"1".equals(str(red, "isEffective"))) {
				return fail("红包已失效");
			}
			if (!"1".equals(str(red, "isGet"))) {
				return fail("红包未激活");
			}
			red.addProperty("hasGet", "1");
			WalletHandlers.credit(req.state, str(driver, "userId"), str(red, "type"), "红包", new BigDecimal(str(red, "price")));
			return ok();
		}));
		// 月度积分: scoreDate yyyyMM, page, size
		table.put("queryMyAssessmentPoint", loggedIn((req, driver) -> {
			String month = req.param("scoreDate");
			List<JsonObject> rows = new ArrayList<>();
			Map<String, BigDecimal> totals = new HashMap<>();
			for (JsonElement e : req.state.list("assessmentPoints")) {
				JsonObject a = e.getAsJsonObject();
				LocalDate d = LocalDate.now().minusMonths(a.get("monthsAgo").getAsInt());
				if (month.equals(String.format("%04d%02d", d.getYear(), d.getMonthValue()))) {
					if (str(a, "userId").equals(str(driver, "userId"))) {
						rows.add(a);
					}
					totals.merge(str(a, "userId"), new BigDecimal(str(a, "waybillScore")), BigDecimal::add);
				}
			}
			BigDecimal total = totals.getOrDefault(str(driver, "userId"), BigDecimal.ZERO);
			// the rank among the drivers scored that month: 1 + those with a higher total
			int rank = 1;
			for (BigDecimal t : totals.values()) {
				rank += t.compareTo(total) > 0 ? 1 : 0;
			}
			JsonObject reply = page(req, rows, "data");
			reply.addProperty("totalScore", total.toPlainString());
			reply.addProperty("averageScore", rows.isEmpty() ? "0" : total.divide(BigDecimal.valueOf(rows.size()), 1, BigDecimal.ROUND_HALF_UP).toPlainString());
			reply.addProperty("ranking", rows.isEmpty() ? "-" : String.valueOf(rank));
			return reply;
		}));
		// 我的评价: labelType (a labelId, "" for all)
		table.put("TBEvaluateList", loggedIn((req, driver) -> {
			List<JsonObject> all = mine(req.state, "comments", str(driver, "userId"));
			String label = req.param("labelType");
			JsonArray scoreList = new JsonArray();
			BigDecimal sum = BigDecimal.ZERO;
			BigDecimal time = BigDecimal.ZERO;
			BigDecimal quality = BigDecimal.ZERO;
			for (JsonObject c : all) {
				sum = sum.add(new BigDecimal(str(c, "mark")));
				time = time.add(new BigDecimal(str(c, "timeScore")));
				quality = quality.add(new BigDecimal(str(c, "qualityScore")));
				if (label.isEmpty() || c.getAsJsonArray("labels").contains(new JsonPrimitive(label))) {
					JsonObject o = new JsonObject();
					for (String f : new String[] {"userName", "scoreDate", "mark", "remark"}) {
						o.addProperty(f, str(c, f));
					}
					scoreList.add(o);
				}
			}
			JsonArray labels = new JsonArray();
			for (JsonElement e : req.state.list("commentLabels")) {
				JsonObject l = e.getAsJsonObject().deepCopy();
				int n = 0;
				for (JsonObject c : all) {
					n += c.getAsJsonArray("labels").contains(new JsonPrimitive(str(l, "labelId"))) ? 1 : 0;
				}
				l.addProperty("labelCount", String.valueOf(n));
				labels.add(l);
			}
			String avg = average(sum, all.size());
			String timeAvg = average(time, all.size());
			String qualityAvg = average(quality, all.size());
			JsonObject reply = ok();
			reply.addProperty("allRatedCount", String.valueOf(all.size()));
			reply.addProperty("successOrderNum", String.valueOf(all.size()));
			reply.addProperty("comprehensiveScore", avg);
			reply.addProperty("comprehensiveScoreNew", avg);
			reply.addProperty("timeScore", timeAvg);
			reply.addProperty("qualityScores", qualityAvg);
			reply.addProperty("moreOther", "0");
			reply.addProperty("moreOtherNew", "5");
			reply.add("labelList", labels);
			reply.add("scoreList", scoreList);
			JsonArray evaluate = new JsonArray();
			String[][] subScores = {{"准时到达", timeAvg}, {"货物完好", qualityAvg}};
			for (String[] sub : subScores) {
				JsonObject o = new JsonObject();
				o.addProperty("scoreName", sub[0]);
				o.addProperty("score", sub[1]);
				evaluate.add(o);
			}
			reply.add("evaluateList", evaluate);
			return reply;
		}));
		// 车辆费用: page, size; allAmount is the total of all costs
		table.put("getCostList", loggedIn((req, driver) -> {
			List<JsonObject> rows = mine(req.state, "costs", str(driver, "userId"));
			BigDecimal total = BigDecimal.ZERO;
			for (JsonObject c : rows) {
				total = total.add(new BigDecimal(str(c, "costMoney")));
			}
			JsonObject reply = page(req, rows, "costList");
			reply.addProperty("allAmount", total.toPlainString());
			return reply;
		}));
		table.put("getCostType", loggedIn((req, driver) -> {
			JsonObject reply = ok();
			reply.add("costType", req.state.list("costTypes").deepCopy());
			return reply;
		}));
		// 记账: costMoney, costName, costId (the type), remark; with pictures as multipart files
		table.put("putCost", loggedIn((req, driver) -> {
			if (req.param("costName").isEmpty() || req.state.find("costTypes", "costId", req.param("costId")) == null) {
				return fail("请选择费用类型");
			}
			BigDecimal money;
			try {
				money = new BigDecimal(req.param("costMoney"));
			} catch (NumberFormatException e) {
				return fail("请输入正确的金额");
			}
			if (money.signum() <= 0) {
				return fail("请输入正确的金额");
			}
			JsonObject cost = new JsonObject();
			cost.addProperty("costId", req.state.nextId("costs", "costId", "", 9001));
			cost.addProperty("userId", str(driver, "userId"));
			cost.addProperty("costName", req.param("costName"));
			cost.addProperty("costMoney", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			cost.addProperty("costTime", LocalDate.now().toString());
			cost.addProperty("remark", req.param("remark"));
			JsonArray pics = new JsonArray();
			for (String fileUrl : req.files.values()) {
				JsonObject p = new JsonObject();
				p.addProperty("minPicPath", fileUrl);
				p.addProperty("maxPicPath", fileUrl);
				pics.add(p);
			}
			cost.add("costPicList", pics);
			req.state.list("costs").add(cost);
			return ok();
		}));
	}

	/** The sum's average over n to one decimal, "0" when n is 0. */
	private static String average(BigDecimal sum, int n) {
		return n == 0 ? "0" : sum.divide(BigDecimal.valueOf(n), 1, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** MyBillData's totals for this month, last month and all. */
	private static JsonObject billSummary(State state, String userId) {
		BigDecimal[] price = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
		BigDecimal[] open = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
		int[] num = new int[3];
		for (JsonObject o : mine(state, "billOrders", userId)) {
			LocalDate d = LocalDate.parse(date(o));
			BigDecimal p = new BigDecimal(str(o, "price"));
			boolean settled = o.get("settled").getAsBoolean();
			for (int i = 0; i < 3; i++) {
				if (i == 2 || sameMonth(d, i)) {
					num[i]++;
					price[i] = price[i].add(p);
					open[i] = settled ? open[i] : open[i].add(p);
				}
			}
		}
		JsonObject reply = ok();
		String[] names = {"this", "last", "total"};
		for (int i = 0; i < 3; i++) {
			reply.addProperty(names[i] + "OrderNum", String.valueOf(num[i]));
			reply.addProperty(names[i] + "Price", price[i].toPlainString());
			reply.addProperty(names[i] + "NotSettledPrice", open[i].toPlainString());
		}
		return reply;
	}

	private static JsonObject settlement(State state, JsonObject driver, String settleId) {
		JsonObject s = state.find("settlements", "settleId", settleId);
		return s != null && str(s, "userId").equals(str(driver, "userId")) ? s : null;
	}

	/** The collection's records of the driver, in seed order. */
	static List<JsonObject> mine(State state, String collection, String userId) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : state.list(collection)) {
			if (userId.equals(str(e.getAsJsonObject(), "userId"))) {
				rows.add(e.getAsJsonObject());
			}
		}
		return rows;
	}

	/** A record's date (yyyy-MM-dd): its "date", or today's month less "monthsAgo" on "day". */
	static String date(JsonObject o) {
		if (o.has("date")) {
			return str(o, "date");
		}
		LocalDate m = LocalDate.now().minusMonths(o.get("monthsAgo").getAsInt());
		int day = Math.min(o.get("day").getAsInt(), m.lengthOfMonth());
		LocalDate d = m.withDayOfMonth(day);
		return (d.isAfter(LocalDate.now()) ? LocalDate.now() : d).toString();
	}

	private static boolean sameMonth(LocalDate d, int monthsAgo) {
		LocalDate m = LocalDate.now().minusMonths(monthsAgo);
		return d.getYear() == m.getYear() && d.getMonthValue() == m.getMonthValue();
	}

	/** ok() with one page (page, size; defaults 1 and 10) of the rows under the field, and page, size, count, pagenum. */
	static JsonObject page(StandInServer.Request req, List<JsonObject> rows, String field) {
		int page = req.param("page").matches("\\d+") ? Math.max(1, Integer.parseInt(req.param("page"))) : 1;
		int size = req.param("size").matches("\\d+") ? Math.max(1, Integer.parseInt(req.param("size"))) : 10;
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			JsonObject o = rows.get(i).deepCopy();
			o.remove("userId");
			list.add(o);
		}
		JsonObject reply = ok();
		reply.add(field, list);
		reply.addProperty("page", String.valueOf(page));
		reply.addProperty("size", String.valueOf(size));
		reply.addProperty("count", String.valueOf(rows.size()));
		reply.addProperty("pagenum", String.valueOf(Math.max(1, (rows.size() + size - 1) / size)));
		return reply;
	}
}
