package com.acme.accounting.service;

import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;
import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.CommonService;
import com.acme.common.web.model.ResponseViewModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Service
public class TradingAccountServiceImpl implements TradingAccountService {

	@Autowired
	private RestTemplate padmRestTemplate;

	@Autowired
	private CommonService commonService;

	/**
	 * Returns an empty list, never null, when the inventory URL is unset, the call fails, or the
	 * response has no data.
	 */
	private List<Map<String, Object>> getStkTranAndConvDataFromInv(InputsForTradingAccountGenerationVm inputs) {
		String invUrl = MasterCommonDataSourceService.getEngineUrl("URL_FOR_INVENTORY");
		List<Map<String, Object>> inventoryData = new ArrayList<Map<String, Object>>();
		if (invUrl != null) {
			invUrl = commonService.apiGeneration(invUrl);
			RequestData requestData = new RequestData();
			Map<String, Object> reqData = new HashMap<String, Object>();
			reqData.put("branchCode", inputs.getLocationCode());
			reqData.put("fromDate", inputs.getFromDate());
			reqData.put("toDate", inputs.getToDate());
			requestData.setParams(reqData);
			HttpEntity<RequestData> requestEntity = new HttpEntity<>(requestData);
			HttpEntity<ResponseViewModel> responseEntity = null;
			// The path is appended after apiGeneration, so that call sees only the base URL.
			invUrl = invUrl + "/inv/getStockTranAndConvDetailsForTrading";

			try {
				responseEntity = padmRestTemplate.exchange(invUrl, HttpMethod.POST, requestEntity, ResponseViewModel.class);
			} catch (RestClientException e) {
				// Rest client failures are only printed, so the caller sees the same empty result
				// as "no data".
				e.printStackTrace();
			}

			if (responseEntity != null) {
				ResponseViewModel response = responseEntity.getBody();
				if (response != null && response.getData() != null) {
					// Unchecked cast; the element maps are not verified to be maps until used.
					inventoryData = (List<Map<String, Object>>) response.getData();
				}
			}
		}
		return inventoryData;
	}

	private Map<String, Object> filterDataOfInventory(int itemAccGrpCode, List<Map<String, Object>> invData) {
		Map<String, Object> filteredData = new HashMap<String, Object>();
		// Returns the first map whose itemAccGrpCode matches, or null when none does, so callers
		// must null-check. A map without that key throws on the int cast.
		filteredData = invData.stream().filter(
				m -> (int) m.get("itemAccGrpCode") == itemAccGrpCode).findFirst().orElse(null);
		return filteredData;
	}

	/**
	 * Only wtType 1 to 4 set a rate (pieces, gross, net, fine weight in that order); any other
	 * value changes nothing.
	 */
	private void getOpeningPurRate(int wtType, TradingAcDisplayViewModel tradingAcStockViewModel) {
		if (wtType == 1) {
			if (tradingAcStockViewModel.getClosingPcsWt() != null && tradingAcStockViewModel.getClosingPcsWt().compareTo(BigDecimal.ZERO) > 0) {
				// Rate = total / closing weight, rounded half-even to 2 places; e.g. total 1000
				// over 3 pcs gives 333.33. A null or non-positive weight leaves the rate unset, so
				// it keeps whatever value it had.
				tradingAcStockViewModel.setPcsPurRate(tradingAcStockViewModel.getTotal().divide(tradingAcStockViewModel.getClosingPcsWt(),2,RoundingMode.HALF_EVEN));
			}
		} else if(wtType == 2) {
			if (tradingAcStockViewModel.getClosingGrossWt() != null && tradingAcStockViewModel.getClosingGrossWt().compareTo(BigDecimal.ZERO) > 0) {
				tradingAcStockViewModel.setGrossPurRate(tradingAcStockViewModel.getTotal().divide(tradingAcStockViewModel.getClosingGrossWt(),2,RoundingMode.HALF_EVEN));
			}
		}  else if(wtType == 3) {
			if (tradingAcStockViewModel.getClosingNetWt() != null && tradingAcStockViewModel.getClosingNetWt().compareTo(BigDecimal.ZERO) > 0) {
				tradingAcStockViewModel.setPurRate(tradingAcStockViewModel.getTotal().divide(tradingAcStockViewModel.getClosingNetWt(),2,RoundingMode.HALF_EVEN));
			}
		} else if(wtType == 4) {
			if (tradingAcStockViewModel.getClosingFineWt() != null && tradingAcStockViewModel.getClosingFineWt().compareTo(BigDecimal.ZERO) > 0) {
				tradingAcStockViewModel.setFinePurRate(tradingAcStockViewModel.getTotal().divide(tradingAcStockViewModel.getClosingFineWt(),2,RoundingMode.HALF_EVEN));
			}
		} 
	
	}

}
