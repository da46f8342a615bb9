package com.calribex.stub;

import com.calribex.utility.UrlConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the portal server, which can't be had here. It answers every call the app makes
 * (see ../shared/api.md) at UrlConstants.BASE_URL on this machine, from the records in
 * stubs/portal-data.json and the files in stubs/files. Records and uploads live in memory while
 * it runs; the data file is never written.
 */
public class PortalStub {
    private static final Path STUB_DIR = Paths.get("stubs");
    private static HttpServer server;

    private final JSONObject data;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    PortalStub(JSONObject data) {
        this.data = data;
    }

    /**
     * Starts the stand-in once; a second call, or one while another copy already listens on the
     * port, leaves the running one in place.
     */
    public static synchronized void start() throws IOException, JSONException {
        if (server != null) {
            return;
        }
        final PortalStub stub = new PortalStub(new JSONObject(new String(Files.readAllBytes(STUB_DIR.resolve("portal-data.json")), StandardCharsets.UTF_8)));
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", URI.create(UrlConstants.BASE_URL).getPort()), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", exchange -> stub.handle(exchange));
        server.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange.getRequestURI().getPath(), params(exchange));
        } catch (JSONException e) {
            reply = Reply.status(400, "Bad request: " + e.getMessage());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * Each named value may come in the query string, a form field or a request header.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            params.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/json")) {
            params.put("body", new String(body, StandardCharsets.UTF_8));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).toLowerCase(),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private Reply route(String path, Map<String, String> p) throws IOException, JSONException {
        if (path.equals("/Home")) {
            return new Reply(200, "text/html; charset=utf-8", "<html><body><h1>Pension portal</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith("/Documents/") || path.startsWith("/Files/")) {
            String name = path.substring(path.indexOf('/', 1) + 1);
            if (uploads.containsKey(name)) {
                return new Reply(200, name.endsWith(".pdf") ? "application/pdf" : "image/jpeg", uploads.get(name));
            }
            Path file = STUB_DIR.resolve("files").resolve(name).normalize();
            if (name.contains("..") || !Files.isRegularFile(file)) {
                return Reply.status(404, "File not found");
            }
            return new Reply(200, "application/pdf", Files.readAllBytes(file));
        }
        if (path.equals("/api/Login")) {
            return login(p.get("username"), p.get("password"));
        }
        if (path.equals("/api/GetDepartment")) {
            JSONObject type = find(data.getJSONArray("QueryTypes"), "QueryId", p.get("queryid"));
            if (type == null) {
                return Reply.json(new JSONObject().put("Response", "fail").put("Message", "Unknown grievance type"));
            }
            return Reply.json(new JSONObject().put("Response", "success").put("DepartmentName", type.getString("DepartmentName")));
        }
        JSONObject user = sessions.get(p.get("userid") + " " + p.get("token"));
        if (user == null) {
            return Reply.status(401, "Session expired. Please login again.");
        }
        switch (path) {
            case "/api/GetProfileDetails":
                return Reply.json(user.getJSONObject("Profile"));
            case "/api/GetApplicationStatus":
                return Reply.json(success().put("Status", user.getInt("Status")));
            case "/api/GetDocumentsLink":
                return Reply.json(success().put("EPPOFilePath", user.get("EPPOFilePath")).put("GratuityFilePath", user.get("GratuityFilePath")));
            case "/api/GetSharedDocumentsList":
                return Reply.json(new JSONObject().put("cvAttachmentList", user.getJSONArray("SharedDocuments")));
            case "/api/GetFAQ":
                return Reply.json(data.getJSONArray("FAQs"));
            case "/api/GetYearList":
                return Reply.json(success().put("FinancialYearList", data.getJSONArray("FinancialYears")));
            case "/api/GetLedgerList": {
                JSONArray rows = user.getJSONObject("Ledger").optJSONArray(String.valueOf(p.get("yearid")));
                if (rows == null) {
                    return Reply.json(new JSONObject().put("Response", "fail").put("Message", "No ledger for this year"));
                }
                return Reply.json(success().put("PensionerLedgerList", rows));
            }
            case "/api/DownloadPensionSlip":
                return pensionSlip(user, p.get("yearid"), p.get("monthid"));
            case "/api/GetQueryList":
                return Reply.json(data.getJSONArray("QueryTypes"));
            case "/api/GetSubmittedQueryList":
                return Reply.json(grievances(user));
            case "/api/SubmitGrievance":
                return submitGrievance(user, new JSONObject(p.get("body")));
            case "/api/GetGrievanceStatusList":
                return grievanceStatus(user, p.get("ticketid"));
            default:
                return Reply.status(404, "No such call");
        }
    }

    private Reply login(String userName, String passwordHash) throws JSONException {
        JSONArray users = data.getJSONArray("Users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("UserName").equalsIgnoreCase(String.valueOf(userName))
                    && user.getString("PasswordHash").equals(passwordHash)) {
                String token = UUID.randomUUID().toString();
                sessions.put(user.getInt("UserID") + " " + token, user);
                return Reply.json(success().put("UserID", user.getInt("UserID")).put("Token", token));
            }
        }
        return Reply.json(new JSONObject().put("Response", "fail").put("Message", "Invalid user name or password"));
    }

    private JSONArray grievances(JSONObject user) throws JSONException {
        JSONArray all = data.getJSONArray("Grievances");
        JSONArray own = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            if (g.getInt("UserID") == user.getInt("UserID")) {
                JSONObject type = find(data.getJSONArray("QueryTypes"), "QueryId", g.getString("QueryId"));
                own.put(new JSONObject().put("TicketID", g.getString("TicketID")).put("QueryName", type.getString("QueryName"))
                        .put("DepartmentName", type.getString("DepartmentName")).put("QueryStatus", g.getString("QueryStatus"))
                        .put("Description", g.getString("Description")).put("FilePath", g.getString("FilePath"))
                        .put("CreatedOn", g.getString("CreatedOn")));
            }
        }
        return own;
    }

    private Reply submitGrievance(JSONObject user, JSONObject body) throws JSONException {
        if (find(data.getJSONArray("QueryTypes"), "QueryId", body.optString("QueryId")) == null) {
            return Reply.json(new JSONObject().put("Response", "fail").put("Message", "Unknown grievance type"));
        }
        JSONArray all = data.getJSONArray("Grievances");
        String ticket = "GRV" + (1001 + all.length());
        String filePath = "";
        if (!body.optString("UploadedFile").isEmpty()) {
            filePath = ticket.toLowerCase() + ("1".equals(body.optString("FileType")) ? ".pdf" : ".jpg");
            uploads.put(filePath, Base64.getMimeDecoder().decode(body.getString("UploadedFile")));
        }
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        all.put(new JSONObject().put("TicketID", ticket).put("UserID", user.getInt("UserID")).put("QueryId", body.getString("QueryId"))
                .put("Description", body.optString("Description")).put("FilePath", filePath).put("CreatedOn", today)
                .put("QueryStatus", "Open").put("History", new JSONArray().put(new JSONObject()
                        .put("Remarks", "Grievance received").put("UpdatedDate", today).put("FileUpload", filePath))));
        return Reply.json(success().put("Message", "Your grievance is registered with ticket number " + ticket));
    }

    private Reply grievanceStatus(JSONObject user, String ticketId) throws JSONException {
        JSONObject g = find(data.getJSONArray("Grievances"), "TicketID", ticketId);
        if (g == null || g.getInt("UserID") != user.getInt("UserID")) {
            return Reply.status(404, "No such ticket");
        }
        JSONArray history = new JSONArray();
        JSONArray entries = g.getJSONArray("History");
        for (int i = 0; i < entries.length(); i++) {
            history.put(new JSONObject(entries.getJSONObject(i).toString()).put("TicketID", ticketId));
        }
        return Reply.json(history);
    }

    private Reply pensionSlip(JSONObject user, String yearId, String monthId) throws JSONException {
        JSONArray rows = user.getJSONObject("Ledger").optJSONArray(String.valueOf(yearId));
        JSONObject row = rows == null ? null : find(rows, "FinancialMonthId", monthId);
        if (row == null) {
            return Reply.status(404, "No pension slip for this month");
        }
        String[] lines = {"Pension Slip - " + row.getString("Month") + " " + find(data.getJSONArray("FinancialYears"), "Value", yearId).getString("Text"),
                "Name: " + row.getString("FullName"), "Basic Pension: " + row.getString("BasicPension"),
                "Commutation Pension: " + row.getString("CommutationPension"), "Reduced Pension: " + row.getString("ReducePension"),
                "DA (" + row.getString("DARate") + "%): " + row.getString("DaAmount"), "FMA: " + row.getString("FMA"),
                "Arrear: " + row.getString("ArrearAmount"), "Total Payable: " + row.getString("TotalAmountPayable"),
                "Income Tax: " + row.getString("Itax"), "Cess: " + row.getString("ESCess"), "Recovery: " + row.getString("Recovery"),
                "Net Payable: " + row.getString("NetAmountPayable")};
        return new Reply(200, "application/pdf", pdf(lines));
    }

    /**
     * A one-page PDF showing the lines of text.
     */
    static byte[] pdf(String[] lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("Response", "success");
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply status(int code, String message) {
            try {
                return new Reply(code, "application/json; charset=utf-8", new JSONObject().put("Message", message).toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
