/*
 * Declares two account merges, one over all postings and one over the current financial year only,
 * that record errors in the caller's list.
 */
package com.acme.accounting.service;

import java.util.List;

public interface AccountMergingInAccService {

	boolean accountMergingForAccEngine(Integer fromAccCode, String fromAccNm, Integer toAccCode, String toAccNm,
			List<String> listOfmessage);

	boolean accountMergingForAccEngineForFinYear(Integer fromAccCode, String fromAccNm, Integer toAccCode,
			String toAccNm, List<String> listOfmessage);


}
