/*
 * Stand-in for the SCM (supply chain: goldsmith issues and receipts) and inventory services of the
 * larger program, for the calls that the trading account and the trading stock summary make over
 * HTTP (TradingAccountServiceImpl, TradingStkSummaryRptServiceImpl; their base URLs are the
 * settings URL_FOR_SCM and URL_FOR_INVENTORY):
 *
 *   POST /scm/getIssueReceiptDetails                 smith issues, receipts, losses and alloy of the
 *                                                    period, and their opening figures, per item
 *                                                    accounting group and per item type (per month
 *                                                    or day of the group accGrpCode when asked for)
 *   POST /scm/getDetailWeightWiseLedger              the smith documents of one day of one item
 *                                                    accounting group: issues with their alloy, or
 *                                                    receipts with their losses
 *   POST /scm/getIssItemAccGrpListAdjInRec           the receipts of the period with the issue group
 *                                                    each one is adjusted against, and the alloy
 *   POST /inv/getStockTranAndConvDetailsForTrading   branch transfers and group conversions of the
 *                                                    period, and their opening figures
 *   POST /inv/getStockInOutDetails                   branch transfers in and out of the period and
 *                                                    their opening, per item accounting group (per
 *                                                    month or day when asked for); with flag 4 the
 *                                                    transfer documents of one day
 *
 * Each answer is computed from the request (the RequestData params branchCode, fromDate and toDate;
 * branch 0 means every branch; accGrpCode, when above 0, keeps one item accounting group;
 * showMonthlySum or showDailySum "true" splits the period into months or days; a one-day answer
 * reads instead the day and group of date and accountCode (SCM, with identityFlag I for issues or
 * E for receipts) or of selectedDate and accGrpCode (inventory)) and from the stub's own data
 * file, and comes back as the JSON of a ResponseViewModel: {"data": ...}. Plain Java, no
 * framework; run with
 *
 *   java stubs/ScmInventoryStub.java [port] [data file]      (defaults: 8089 stubs/stock-data.csv)
 *
 * The data file is CSV with the header
 *   date,branch,kind,itemAccGroup,itemType,refGroup,pcs,gross,net,fine
 * one stock movement a line (lines starting with # are comments); kind is one of
 *   ISSUE, RECEIPT (refGroup: the item accounting group whose issue the receipt is adjusted against,
 *   0 for none), WASTAGE, IMPURITY, GAIN_LOSS, ALLOY (SCM); BRANCH_IN, BRANCH_OUT, CONV_IN, CONV_OUT
 *   (inventory).
 * Figures of the period are the sums of the rows dated fromDate..toDate; opening figures are the
 * sums of the rows dated before fromDate. A document of a one-day answer is the movements of one
 * side (issue: ISSUE, ALLOY; receipt: RECEIPT, WASTAGE, IMPURITY, GAIN_LOSS; inventory: BRANCH_IN,
 * BRANCH_OUT) of one day, branch and group; its number is the data file line of its first movement.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScmInventoryStub {

	/** One line of the data file (line: its number in the file). */
	record Movement(int line, LocalDate date, int branch, String kind, int itemAccGroup, int itemType, int refGroup,
			BigDecimal pcs, BigDecimal gross, BigDecimal net, BigDecimal fine) {
	}

	/**
	 * What a request asks for: a branch (0 for all), a period, an item accounting group (0 for all)
	 * and how the period is split: "" not, "month" or "day".
	 */
	record Request(int branch, LocalDate from, LocalDate to, int group, String split) {
	}

	private static final DateTimeFormatter DD_MM_YYYY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private static final Predicate<Movement> ALL = m -> true;
	/** The quantities of a movement, by the suffixes of the inventory's field names. */
	private static final Map<String, Function<Movement, BigDecimal>> UNITS = new LinkedHashMap<>();
	static {
		UNITS.put("Packing", Movement::pcs);
		UNITS.put("GrossWt", Movement::gross);
		UNITS.put("NetWt", Movement::net);
		UNITS.put("UnitFine", Movement::fine);
	}

	private static List<Movement> movements;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/stock-data.csv");
		movements = read(dataFile);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/scm/getIssueReceiptDetails", exchange -> answer(exchange, json -> issueReceiptDetails(request(json))));
		server.createContext("/scm/getDetailWeightWiseLedger", exchange -> answer(exchange, ScmInventoryStub::dayLedger));
		server.createContext("/scm/getIssItemAccGrpListAdjInRec", exchange -> answer(exchange, json -> receiptsAdjusted(request(json))));
		server.createContext("/inv/getStockTranAndConvDetailsForTrading", exchange -> answer(exchange, json -> transfersAndConversions(request(json))));
		server.createContext("/inv/getStockInOutDetails", exchange -> answer(exchange, ScmInventoryStub::stockInOut));
		server.start();
		System.out.println("ScmInventoryStub listening on port " + port + " with " + movements.size() + " movements of " + dataFile);
	}

	private static List<Movement> read(Path dataFile) throws IOException {
		List<Movement> result = new ArrayList<>();
		List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
		for (int i = 0; i < lines.size(); i++) {
			String trimmed = lines.get(i).trim();
			if (trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith("date,")) {
				continue;
			}
			String[] f = trimmed.split("\\s*,\\s*");
			result.add(new Movement(i + 1, LocalDate.parse(f[0]), Integer.parseInt(f[1]), f[2], Integer.parseInt(f[3]),
					Integer.parseInt(f[4]), Integer.parseInt(f[5]), new BigDecimal(f[6]), new BigDecimal(f[7]),
					new BigDecimal(f[8]), new BigDecimal(f[9])));
		}
		return result;
	}

	private static void answer(HttpExchange exchange, Function<String, String> endpoint) throws IOException {
		int status = 200;
		String body;
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				status = 405;
				body = "{\"data\":null}";
			} else {
				body = "{\"data\":" + endpoint.apply(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) + "}";
			}
		} catch (RuntimeException e) {
			status = 400;
			body = "{\"data\":null,\"error\":\"" + String.valueOf(e.getMessage()).replace("\\", "\\\\").replace("\"", "'") + "\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The params of a RequestData body: {"params":{"branchCode":0,"fromDate":"2026-04-01",...},...}. */
	static Request request(String json) {
		String split = isTrue(json, "showDailySum") ? "day" : isTrue(json, "showMonthlySum") ? "month" : "";
		return new Request(number(json, "branchCode"), date(json, "fromDate"), date(json, "toDate"), number(json, "accGrpCode"), split);
	}

	/** A whole number sent as 5 or "5"; 0 when missing. */
	private static int number(String json, String key) {
		Matcher number = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?(-?\\d+)").matcher(json);
		return number.find() ? Integer.parseInt(number.group(1)) : 0;
	}

	private static boolean isTrue(String json, String key) {
		return Pattern.compile("\"" + key + "\"\\s*:\\s*\"?true").matcher(json).find();
	}

	/** A date sent as "2026-04-01", "01/04/2026" or [2026,4,1]. */
	private static LocalDate date(String json, String key) {
		Matcher text = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
		if (text.find()) {
			String value = text.group(1);
			return value.contains("/") ? LocalDate.parse(value, DD_MM_YYYY) : LocalDate.parse(value);
		}
		Matcher array = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)").matcher(json);
		if (array.find()) {
			return LocalDate.of(Integer.parseInt(array.group(1)), Integer.parseInt(array.group(2)), Integer.parseInt(array.group(3)));
		}
		throw new IllegalArgumentException("params." + key + " missing");
	}

	private static String issueReceiptDetails(Request request) {
		return "{\"itemGrpWsieData\":" + issueReceiptRows(request, Movement::itemAccGroup, "accGroupCode")
				+ ",\"itemTypeWiseData\":" + issueReceiptRows(request, Movement::itemType, "itemSubTypeCode") + "}";
	}

	private static String issueReceiptRows(Request request, Function<Movement, Integer> key, String keyName) {
		List<String> rows = new ArrayList<>();
		groups(request, key).forEach((code, rowsOfGroup) -> periods(request, rowsOfGroup).forEach((period, inPeriod) -> {
			Map<String, Object> row = periodFields(period, false);
			Predicate<Movement> opening = m -> m.date().isBefore(request.from());
			row.put("issuePCS", sum(inPeriod, ALL, "ISSUE", Movement::pcs));
			row.put("issueGross", sum(inPeriod, ALL, "ISSUE", Movement::gross));
			row.put("issueNet", sum(inPeriod, ALL, "ISSUE", Movement::net));
			row.put("issueFine", sum(inPeriod, ALL, "ISSUE", Movement::fine));
			row.put("recPCS", sum(inPeriod, ALL, "RECEIPT", Movement::pcs));
			row.put("recGross", sum(inPeriod, ALL, "RECEIPT", Movement::gross));
			row.put("recNet", sum(inPeriod, ALL, "RECEIPT", Movement::net));
			row.put("recFine", sum(inPeriod, ALL, "RECEIPT", Movement::fine));
			row.put("wastageQty", sum(inPeriod, ALL, "WASTAGE", Movement::gross));
			row.put("wastageQtyFine", sum(inPeriod, ALL, "WASTAGE", Movement::fine));
			row.put("impurityLoss", sum(inPeriod, ALL, "IMPURITY", Movement::gross));
			row.put("impurityLossFine", sum(inPeriod, ALL, "IMPURITY", Movement::fine));
			row.put("gainLossGross", sum(inPeriod, ALL, "GAIN_LOSS", Movement::gross));
			row.put("gainLossNet", sum(inPeriod, ALL, "GAIN_LOSS", Movement::net));
			row.put("gainLossFine", sum(inPeriod, ALL, "GAIN_LOSS", Movement::fine));
			row.put("alloy", sum(inPeriod, ALL, "ALLOY", Movement::net));
			row.put("opeAlloy", sum(rowsOfGroup, opening, "ALLOY", Movement::net));
			row.put("opeIssueRecPcs", sum(rowsOfGroup, opening, "RECEIPT", Movement::pcs).subtract(sum(rowsOfGroup, opening, "ISSUE", Movement::pcs)));
			row.put("opeIssueRecGross", sum(rowsOfGroup, opening, "RECEIPT", Movement::gross).subtract(sum(rowsOfGroup, opening, "ISSUE", Movement::gross)));
			row.put("opeIssueRecNet", sum(rowsOfGroup, opening, "RECEIPT", Movement::net).subtract(sum(rowsOfGroup, opening, "ISSUE", Movement::net)));
			row.put("opeIssueRecFine", sum(rowsOfGroup, opening, "RECEIPT", Movement::fine).subtract(sum(rowsOfGroup, opening, "ISSUE", Movement::fine)));
			row.put("opeMeltingLossFineGross", sum(rowsOfGroup, opening, "WASTAGE", Movement::gross).add(sum(rowsOfGroup, opening, "IMPURITY", Movement::gross)));
			row.put("opeMeltingLossNet", sum(rowsOfGroup, opening, "WASTAGE", Movement::net).add(sum(rowsOfGroup, opening, "IMPURITY", Movement::net)));
			row.put("opeMeltingLossFine", sum(rowsOfGroup, opening, "WASTAGE", Movement::fine).add(sum(rowsOfGroup, opening, "IMPURITY", Movement::fine)));
			rows.add(object(keyName, code, row));
		}));
		return "[" + String.join(",", rows) + "]";
	}

	/**
	 * "mainResult": the smith documents of one day (identityFlag I: issues, with the alloy added to
	 * them; E: receipts, with their melting loss: wastage, impurity and gain or loss).
	 */
	private static String dayLedger(String json) {
		boolean issues = "I".equals(text(json, "identityFlag"));
		String main = issues ? "ISSUE" : "RECEIPT";
		List<String> rows = new ArrayList<>();
		for (List<Movement> document : documents(json, "date", "accountCode", issues ? List.of("ISSUE", "ALLOY") : List.of("RECEIPT", "WASTAGE", "IMPURITY", "GAIN_LOSS"))) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("documentOwnCode", document.get(0).line());
			row.put("voucherNo", (issues ? "I-" : "E-") + document.get(0).line());
			row.put("date", document.get(0).date().format(DD_MM_YYYY));
			row.put("qtyInPacking", sum(document, ALL, main, Movement::pcs));
			row.put("qtyInUnitGross", sum(document, ALL, main, Movement::gross));
			row.put("qtyInUnitNet", sum(document, ALL, main, Movement::net));
			row.put("qtyInUnitFine", sum(document, ALL, main, Movement::fine));
			row.put("alloy", sum(document, ALL, "ALLOY", Movement::net));
			row.put("MeltingLossGross", meltingLoss(document, Movement::gross));
			row.put("MeltingLossNet", meltingLoss(document, Movement::net));
			row.put("MeltingLossFine", meltingLoss(document, Movement::fine));
			rows.add(object("accGroupCode", document.get(0).itemAccGroup(), row));
		}
		return "{\"mainResult\":[" + String.join(",", rows) + "]}";
	}

	private static BigDecimal meltingLoss(List<Movement> document, Function<Movement, BigDecimal> quantity) {
		return sum(document, ALL, "WASTAGE", quantity).add(sum(document, ALL, "IMPURITY", quantity)).add(sum(document, ALL, "GAIN_LOSS", quantity));
	}

	/**
	 * "result": one row per receipt of the period (weight is the net weight of a receipt adjusted
	 * against an issue group and 0 for one that is not, whose caller then takes netWt or fineWt);
	 * "openAlloy": per item accounting group the alloy added in the period, which is opening alloy
	 * for a report that starts after it.
	 */
	private static String receiptsAdjusted(Request request) {
		List<String> receipts = new ArrayList<>();
		for (Movement m : movements) {
			if (m.kind().equals("RECEIPT") && inScope(request, m) && !m.date().isBefore(request.from()) && !m.date().isAfter(request.to())) {
				receipts.add("{\"recItemAccGrp\":" + m.itemAccGroup() + ",\"issItemAccGrp\":" + m.refGroup()
						+ ",\"weight\":" + (m.refGroup() > 0 ? m.net() : BigDecimal.ZERO).toPlainString()
						+ ",\"netWt\":" + m.net().toPlainString() + ",\"fineWt\":" + m.fine().toPlainString() + "}");
			}
		}
		List<String> alloy = new ArrayList<>();
		groups(request, Movement::itemAccGroup).forEach((code, rowsOfGroup) -> alloy.add(object("accGroupCode", code,
				Map.of("opeAlloy", sum(rowsOfGroup, m -> !m.date().isBefore(request.from()), "ALLOY", Movement::net)))));
		return "{\"result\":[" + String.join(",", receipts) + "],\"openAlloy\":[" + String.join(",", alloy) + "]}";
	}

	private static String transfersAndConversions(Request request) {
		List<String> rows = new ArrayList<>();
		groups(request, Movement::itemAccGroup).forEach((code, rowsOfGroup) -> {
			Map<String, Object> row = new LinkedHashMap<>();
			Predicate<Movement> period = m -> !m.date().isBefore(request.from());
			Predicate<Movement> opening = period.negate();
			String[][] kinds = { { "branchIn", "BRANCH_IN" }, { "branchOut", "BRANCH_OUT" }, { "convIn", "CONV_IN" }, { "convOut", "CONV_OUT" } };
			for (String[] kind : kinds) {
				quantities(row, kind[0], q -> sum(rowsOfGroup, period, kind[1], q));
			}
			quantities(row, "openBranch", q -> sum(rowsOfGroup, opening, "BRANCH_IN", q).subtract(sum(rowsOfGroup, opening, "BRANCH_OUT", q)));
			quantities(row, "openConv", q -> sum(rowsOfGroup, opening, "CONV_IN", q).subtract(sum(rowsOfGroup, opening, "CONV_OUT", q)));
			rows.add(object("itemAccGrpCode", code, row));
		});
		return "[" + String.join(",", rows) + "]";
	}

	/** prefix + Pcs, GrWt, NetWt and FineWt. */
	private static void quantities(Map<String, Object> row, String prefix, Function<Function<Movement, BigDecimal>, BigDecimal> sum) {
		row.put(prefix + "Pcs", sum.apply(Movement::pcs));
		row.put(prefix + "GrWt", sum.apply(Movement::gross));
		row.put(prefix + "NetWt", sum.apply(Movement::net));
		row.put(prefix + "FineWt", sum.apply(Movement::fine));
	}

	/**
	 * Branch transfers: per item accounting group (and month or day) branchIn and branchOut of the
	 * period and the opening (in less out before fromDate), each + Packing, GrossWt, NetWt and
	 * UnitFine (the opening's fine weight is openingFine); with flag 4 one row per transfer document
	 * of the day instead, inward and outward apart, with the same branchIn and branchOut fields.
	 */
	private static String stockInOut(String json) {
		List<String> rows = new ArrayList<>();
		if (number(json, "flag") == 4) {
			for (String kind : List.of("BRANCH_IN", "BRANCH_OUT")) {
				for (List<Movement> document : documents(json, "selectedDate", "accGrpCode", List.of(kind))) {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("docOwnCode", document.get(0).line());
					row.put("docNo", (kind.equals("BRANCH_IN") ? "BI-" : "BO-") + document.get(0).line());
					row.put("docDate", document.get(0).date().toString());
					transfers(row, document, ALL, null);
					rows.add(object("accGroupCode", document.get(0).itemAccGroup(), row));
				}
			}
		} else {
			Request request = request(json);
			groups(request, Movement::itemAccGroup).forEach((code, rowsOfGroup) -> periods(request, rowsOfGroup).forEach((period, inPeriod) -> {
				Map<String, Object> row = periodFields(period, true);
				transfers(row, inPeriod, ALL, null);
				transfers(row, rowsOfGroup, m -> m.date().isBefore(request.from()), "opening");
				rows.add(object("accGroupCode", code, row));
			}));
		}
		return "[" + String.join(",", rows) + "]";
	}

	/** branchIn and branchOut of the movements, or with a prefix their difference (in less out). */
	private static void transfers(Map<String, Object> row, List<Movement> rows, Predicate<Movement> when, String prefix) {
		UNITS.forEach((unit, q) -> {
			BigDecimal in = sum(rows, when, "BRANCH_IN", q), out = sum(rows, when, "BRANCH_OUT", q);
			if (prefix == null) {
				row.put("branchIn" + unit, in);
				row.put("branchOut" + unit, out);
			} else {
				row.put(prefix + (unit.equals("UnitFine") ? "Fine" : unit), in.subtract(out));
			}
		});
	}

	/** The movements of the branch up to toDate, by group code (0, no group, left out). */
	private static Map<Integer, List<Movement>> groups(Request request, Function<Movement, Integer> key) {
		Map<Integer, List<Movement>> groups = new TreeMap<>();
		for (Movement m : movements) {
			if (inScope(request, m) && !m.date().isAfter(request.to()) && key.apply(m) > 0) {
				groups.computeIfAbsent(key.apply(m), k -> new ArrayList<>()).add(m);
			}
		}
		return groups;
	}

	/**
	 * The movements of a group from fromDate on, by month ("2026-05") or day ("2026-05-10") when the
	 * request splits the period, else all under "" (then also when there are none).
	 */
	private static Map<String, List<Movement>> periods(Request request, List<Movement> rowsOfGroup) {
		Map<String, List<Movement>> periods = new TreeMap<>();
		if (request.split().isEmpty()) {
			periods.put("", new ArrayList<>());
		}
		for (Movement m : rowsOfGroup) {
			if (!m.date().isBefore(request.from())) {
				String day = m.date().toString();
				periods.computeIfAbsent(request.split().equals("day") ? day : request.split().equals("month") ? day.substring(0, 7) : "",
						k -> new ArrayList<>()).add(m);
			}
		}
		return periods;
	}

	/**
	 * The fields that name a month (monthYear as "May-2026", monthNo, yearNo) or a day (dayNo, the
	 * day of the month, and date: dd/MM/yyyy for the SCM; for the inventory docDate and date as a
	 * table keeps dates, yyyy-MM-dd).
	 */
	private static Map<String, Object> periodFields(String period, boolean inventory) {
		Map<String, Object> fields = new LinkedHashMap<>();
		if (period.length() == 7) {
			YearMonth month = YearMonth.parse(period);
			fields.put("monthYear", month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + "-" + month.getYear());
			fields.put("monthNo", month.getMonthValue());
			fields.put("yearNo", month.getYear());
		} else if (period.length() == 10) {
			LocalDate day = LocalDate.parse(period);
			fields.put("date", inventory ? period : day.format(DD_MM_YYYY));
			if (inventory) {
				fields.put("docDate", period);
			}
			fields.put("dayNo", day.getDayOfMonth());
		}
		return fields;
	}

	/**
	 * The documents of the day and item accounting group (0 for all) that the params dayKey and
	 * groupKey name, at the branch asked for: their movements of the given kinds, by branch and
	 * group, in the order of the data file.
	 */
	private static Collection<List<Movement>> documents(String json, String dayKey, String groupKey, List<String> kinds) {
		LocalDate day = date(json, dayKey);
		Request scope = new Request(number(json, "branchCode"), day, day, number(json, groupKey), "");
		Map<String, List<Movement>> documents = new LinkedHashMap<>();
		for (Movement m : movements) {
			if (kinds.contains(m.kind()) && inScope(scope, m) && m.date().equals(day)) {
				documents.computeIfAbsent(m.branch() + "/" + m.itemAccGroup(), k -> new ArrayList<>()).add(m);
			}
		}
		return documents.values();
	}

	private static String text(String json, String key) {
		Matcher text = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		return text.find() ? text.group(1) : "";
	}

	private static boolean inScope(Request request, Movement m) {
		return (request.branch() == 0 || request.branch() == m.branch()) && (request.group() == 0 || request.group() == m.itemAccGroup());
	}

	private static BigDecimal sum(List<Movement> rows, Predicate<Movement> when, String kind, Function<Movement, BigDecimal> quantity) {
		BigDecimal total = BigDecimal.ZERO;
		for (Movement m : rows) {
			if (m.kind().equals(kind) && when.test(m)) {
				total = total.add(quantity.apply(m));
			}
		}
		return total;
	}

	/** A JSON object: the key and code first, then the values (numbers as they are, text quoted). */
	private static String object(String keyName, int code, Map<String, ?> values) {
		StringBuilder json = new StringBuilder("{\"").append(keyName).append("\":").append(code);
		values.forEach((name, value) -> json.append(",\"").append(name).append("\":").append(value instanceof BigDecimal
				? ((BigDecimal) value).toPlainString() : value instanceof Number ? value : "\"" + value + "\""));
		return json.append("}").toString();
	}
}
