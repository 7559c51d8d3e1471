/*
 * Stand-in for the maker's trading SDK (armo): a packet is a function id plus named fields in
 * rows, with the server's error number and text. Its message body is the packet as JSON, which
 * is what the stand-in client and the stand-in trading site (stubserver.SiteServer) exchange.
 */
package com.wellebex.armo.sdk.common.busi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TablePacket {

    protected int functionId;
    protected final List<Map<String, String>> rows = new ArrayList<>();
    protected int index;
    protected String errorNo = "0";
    protected String errorInfo = "";

    public TablePacket() {
    }

    public TablePacket(int functionId) {
        this.functionId = functionId;
    }

    /** Reads a packet from the message body of a network event. */
    public TablePacket(byte[] body) {
        if (body == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            functionId = json.optInt("function_id");
            errorNo = json.optString("error_no", "0");
            errorInfo = json.optString("error_info", "");
            JSONArray array = json.optJSONArray("rows");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                Map<String, String> map = new LinkedHashMap<>();
                for (java.util.Iterator<String> it = row.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, row.optString(key));
                }
                rows.add(map);
            }
        } catch (JSONException e) {
            errorNo = "-1";
            errorInfo = "bad packet: " + e.getMessage();
        }
    }

    public byte[] getMessageBody() {
        try {
            JSONObject json = new JSONObject();
            json.put("function_id", functionId);
            json.put("error_no", errorNo);
            json.put("error_info", errorInfo);
            JSONArray array = new JSONArray();
            for (Map<String, String> row : rows) {
                array.put(new JSONObject(row));
            }
            json.put("rows", array);
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getFunctionId() {
        return functionId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    /** Sets a field of the current row, making the first row if there is none. */
    public void setInfoByParam(String name, String value) {
        if (rows.isEmpty()) {
            rows.add(new LinkedHashMap<>());
        }
        rows.get(index).put(name, value);
    }

    /** A field of the current row, or null. */
    public String getInfoByParam(String name) {
        return index < rows.size() ? rows.get(index).get(name) : null;
    }

    public String getString(String name) {
        return getInfoByParam(name);
    }

    public String getFieldValue(String name) {
        return getInfoByParam(name);
    }

    /** Starts a new row and makes it the current one. */
    public void addRow() {
        rows.add(new LinkedHashMap<>());
        index = rows.size() - 1;
    }

    public int getRowCount() {
        return rows.size();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getErrorNo() {
        return errorNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setError(String errorNo, String errorInfo) {
        this.errorNo = errorNo;
        this.errorInfo = errorInfo;
    }
}
