/*
 * Stand-in for the SCM (supply chain: goldsmith issues and receipts) and inventory services of the
 * larger program, for the calls that the trading account makes over HTTP
 * (TradingAccountServiceImpl; its base URLs are the settings URL_FOR_SCM and URL_FOR_INVENTORY):
 *
 *   POST /scm/getIssueReceiptDetails                 smith issues, receipts, losses and alloy of the
 *                                                    period, and their opening figures, per item
 *                                                    accounting group and per item type
 *   POST /scm/getIssItemAccGrpListAdjInRec           the receipts of the period with the issue group
 *                                                    each one is adjusted against, and the alloy
 *   POST /inv/getStockTranAndConvDetailsForTrading   branch transfers and group conversions of the
 *                                                    period, and their opening figures
 *
 * Each answer is computed from the request (the RequestData params branchCode, fromDate and toDate;
 * branch 0 means every branch) and from the stub's own data file, and comes back as the JSON of a
 * ResponseViewModel: {"data": ...}. Plain Java, no framework; run with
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
 * sums of the rows dated before fromDate.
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
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScmInventoryStub {

	/** One line of the data file. */
	record Movement(LocalDate date, int branch, String kind, int itemAccGroup, int itemType, int refGroup,
			BigDecimal pcs, BigDecimal gross, BigDecimal net, BigDecimal fine) {
	}

	/** What a request asks for: a branch (0 for all) and a period. */
	record Request(int branch, LocalDate from, LocalDate to) {
	}

	private static List<Movement> movements;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/stock-data.csv");
		movements = read(dataFile);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/scm/getIssueReceiptDetails", exchange -> answer(exchange, ScmInventoryStub::issueReceiptDetails));
		server.createContext("/scm/getIssItemAccGrpListAdjInRec", exchange -> answer(exchange, ScmInventoryStub::receiptsAdjusted));
		server.createContext("/inv/getStockTranAndConvDetailsForTrading", exchange -> answer(exchange, ScmInventoryStub::transfersAndConversions));
		server.start();
		System.out.println("ScmInventoryStub listening on port " + port + " with " + movements.size() + " movements of " + dataFile);
	}

	private static List<Movement> read(Path dataFile) throws IOException {
		List<Movement> result = new ArrayList<>();
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			String trimmed = line.trim();
			if (trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith("date,")) {
				continue;
			}
			String[] f = trimmed.split("\\s*,\\s*");
			result.add(new Movement(LocalDate.parse(f[0]), Integer.parseInt(f[1]), f[2], Integer.parseInt(f[3]),
					Integer.parseInt(f[4]), Integer.parseInt(f[5]), new BigDecimal(f[6]), new BigDecimal(f[7]),
					new BigDecimal(f[8]), new BigDecimal(f[9])));
		}
		return result;
	}

	private static void answer(HttpExchange exchange, Function<Request, String> endpoint) throws IOException {
		int status = 200;
		String body;
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				status = 405;
				body = "{\"data\":null}";
			} else {
				body = "{\"data\":" + endpoint.apply(request(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))) + "}";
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
		Matcher branch = Pattern.compile("\"branchCode\"\\s*:\\s*\"?(-?\\d+)").matcher(json);
		return new Request(branch.find() ? Integer.parseInt(branch.group(1)) : 0, date(json, "fromDate"), date(json, "toDate"));
	}

	/** A date sent as "2026-04-01", "01/04/2026" or [2026,4,1]. */
	private static LocalDate date(String json, String key) {
		Matcher text = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
		if (text.find()) {
			String value = text.group(1);
			return value.contains("/") ? LocalDate.parse(value, DateTimeFormatter.ofPattern("dd/MM/yyyy")) : LocalDate.parse(value);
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
		groups(request, key).forEach((code, rowsOfGroup) -> {
			Map<String, BigDecimal> row = new LinkedHashMap<>();
			Predicate<Movement> period = m -> !m.date().isBefore(request.from());
			Predicate<Movement> opening = period.negate();
			row.put("issuePCS", sum(rowsOfGroup, period, "ISSUE", Movement::pcs));
			row.put("issueGross", sum(rowsOfGroup, period, "ISSUE", Movement::gross));
			row.put("issueNet", sum(rowsOfGroup, period, "ISSUE", Movement::net));
			row.put("issueFine", sum(rowsOfGroup, period, "ISSUE", Movement::fine));
			row.put("recPCS", sum(rowsOfGroup, period, "RECEIPT", Movement::pcs));
			row.put("recGross", sum(rowsOfGroup, period, "RECEIPT", Movement::gross));
			row.put("recNet", sum(rowsOfGroup, period, "RECEIPT", Movement::net));
			row.put("recFine", sum(rowsOfGroup, period, "RECEIPT", Movement::fine));
			row.put("wastageQty", sum(rowsOfGroup, period, "WASTAGE", Movement::gross));
			row.put("wastageQtyFine", sum(rowsOfGroup, period, "WASTAGE", Movement::fine));
			row.put("impurityLoss", sum(rowsOfGroup, period, "IMPURITY", Movement::gross));
			row.put("impurityLossFine", sum(rowsOfGroup, period, "IMPURITY", Movement::fine));
			row.put("gainLossGross", sum(rowsOfGroup, period, "GAIN_LOSS", Movement::gross));
			row.put("gainLossNet", sum(rowsOfGroup, period, "GAIN_LOSS", Movement::net));
			row.put("gainLossFine", sum(rowsOfGroup, period, "GAIN_LOSS", Movement::fine));
			row.put("alloy", sum(rowsOfGroup, period, "ALLOY", Movement::net));
			row.put("opeAlloy", sum(rowsOfGroup, opening, "ALLOY", Movement::net));
			row.put("opeIssueRecPcs", sum(rowsOfGroup, opening, "RECEIPT", Movement::pcs).subtract(sum(rowsOfGroup, opening, "ISSUE", Movement::pcs)));
			row.put("opeIssueRecGross", sum(rowsOfGroup, opening, "RECEIPT", Movement::gross).subtract(sum(rowsOfGroup, opening, "ISSUE", Movement::gross)));
			row.put("opeIssueRecNet", sum(rowsOfGroup, opening, "RECEIPT", Movement::net).subtract(sum(rowsOfGroup, opening, "ISSUE", Movement::net)));
			row.put("opeIssueRecFine", sum(rowsOfGroup, opening, "RECEIPT", Movement::fine).subtract(sum(rowsOfGroup, opening, "ISSUE", Movement::fine)));
			row.put("opeMeltingLossFineGross", sum(rowsOfGroup, opening, "WASTAGE", Movement::gross).add(sum(rowsOfGroup, opening, "IMPURITY", Movement::gross)));
			row.put("opeMeltingLossNet", sum(rowsOfGroup, opening, "WASTAGE", Movement::net).add(sum(rowsOfGroup, opening, "IMPURITY", Movement::net)));
			row.put("opeMeltingLossFine", sum(rowsOfGroup, opening, "WASTAGE", Movement::fine).add(sum(rowsOfGroup, opening, "IMPURITY", Movement::fine)));
			rows.add(object(keyName, code, row));
		});
		return "[" + String.join(",", rows) + "]";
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
			if (m.kind().equals("RECEIPT") && inBranch(request, m) && !m.date().isBefore(request.from()) && !m.date().isAfter(request.to())) {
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
			Map<String, BigDecimal> row = new LinkedHashMap<>();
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
	private static void quantities(Map<String, BigDecimal> row, String prefix, Function<Function<Movement, BigDecimal>, BigDecimal> sum) {
		row.put(prefix + "Pcs", sum.apply(Movement::pcs));
		row.put(prefix + "GrWt", sum.apply(Movement::gross));
		row.put(prefix + "NetWt", sum.apply(Movement::net));
		row.put(prefix + "FineWt", sum.apply(Movement::fine));
	}

	/** The movements of the branch up to toDate, by group code (0, no group, left out). */
	private static Map<Integer, List<Movement>> groups(Request request, Function<Movement, Integer> key) {
		Map<Integer, List<Movement>> groups = new TreeMap<>();
		for (Movement m : movements) {
			if (inBranch(request, m) && !m.date().isAfter(request.to()) && key.apply(m) > 0) {
				groups.computeIfAbsent(key.apply(m), k -> new ArrayList<>()).add(m);
			}
		}
		return groups;
	}

	private static boolean inBranch(Request request, Movement m) {
		return request.branch() == 0 || request.branch() == m.branch();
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

	private static String object(String keyName, int code, Map<String, BigDecimal> values) {
		StringBuilder json = new StringBuilder("{\"").append(keyName).append("\":").append(code);
		values.forEach((name, value) -> json.append(",\"").append(name).append("\":").append(value.toPlainString()));
		return json.append("}").toString();
	}
}
