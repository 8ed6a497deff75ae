/*
 * Parses a voice message list reply. The code and msg come from the data object, and when code is
 * the string 0 each expert_message_list entry becomes a VoiceList item with its time, full url, id
 * and duration.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.VoiceList;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVoiceListResponse extends Response{
	public List<VoiceList> voiceList ;
	public  String code;
	public String msg ;
	 
	@Override
	protected void jsonToObject() throws JSONException {
		
		JSONObject json=responseJson.optJSONObject("data");
		code=json.optString("code");
		msg=json.optString("msg");
		// On any other code voiceList stays null, so callers must check code before reading the
		// list.
		if("0".equals(code))
		{
			JSONArray arr=json.optJSONArray("expert_message_list");
			int len=arr.length();
			
			voiceList=new ArrayList<VoiceList>();
			for (int i = 0; i < len; i++) {
				
				VoiceList vo=new VoiceList();
			    JSONObject o=arr.optJSONObject(i);
			    // Each array entry wraps its fields in a nested expert_message object.
			    o=o.optJSONObject("expert_message");
			    vo.create_time=o.optString("create_time");
			    // The server sends a relative url, so a fixed host prefix is put in front to make
			    // it playable.
			    vo.url="http://203.0.113.10:8088"+o.optString("url");
			    vo.id=o.optInt("id");
			    vo.continued_time=o.optInt("continued_time");
			    voiceList.add(vo);
			}
			
		}
		
	}
	
}
