/*
 * Declares one lookup returning trading common setting rows as maps.
 */
package com.acme.accounting.service;

import java.util.List;
import java.util.Map;

public interface TradingCommonSettingService {

	List<Map<String,Object>> selectData(int ownCode);
}
