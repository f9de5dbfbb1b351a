/*
 * Maps icon names to font glyph strings through a static shared HashMap. The map stays empty until
 * initIcontype fills it. getIcon is a plain lookup and returns null for unknown names or before
 * initialisation.
 */
package com.yy.jindouyun.util;

import java.util.HashMap;

public class IconFont {
	
	static public HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * 初始化图标库
	 */
	synchronized static public void initIcontype() {
		map.put("fanhui", "");
		map.put("xiangxia", "");
		map.put("xiangshang", "");
		map.put("xiangyou", "");
		map.put("appreciate", "");
		map.put("edit", "");
		map.put("", "");
		map.put("favor", "");
		map.put("location", "");
		map.put("phone", "");
		map.put("roundclose", "");
		map.put("camera", "");
		map.put("comment", "");
		map.put("like", "");
		map.put("order", "");
		map.put("pay", "");
		map.put("more", "");
		map.put("cascades", "");
		map.put("list", "");
		// A second put for "more" replaces the value stored earlier for that key.
		map.put("more", "");
		map.put("myfill", "");
		map.put("", "");
		map.put("scan", "");
		map.put("settings", "");
		map.put("question", "");
		map.put("", "");
		map.put("refresh", "");
		map.put("delete", "");
		map.put("profile", "");
		map.put("home", "");
		map.put("homefill", "");
		map.put("message", "");
		map.put("addressbook", "");
		map.put("link", "");
		map.put("lock", "");
		map.put("activity", "");
		map.put("friend", "");
		map.put("present", "");
		map.put("square", "");
		map.put("rechargefill", "");
		map.put("recharge", "");
		map.put("vipcard", "");
		map.put("wifi", "");
		map.put("share", "");
		map.put("mobile", "");
		map.put("", "");
		map.put("licaishouyi", "");
		map.put("tansuoa", "");
		map.put("tansuob", "");
		map.put("clock", "");
		map.put("markfill", "");
		map.put("mark", "");
		map.put("process", "");
		map.put("gifts", "");
		map.put("pin", "");
		map.put("add", "");
		map.put("move", "");
		map.put("jifen", "");
		map.put("security", "");
		map.put("guanbi1", "");
		map.put("", "");
	}
	
	static public String getIcon(String type) {
		return map.get(type);
	}

}
