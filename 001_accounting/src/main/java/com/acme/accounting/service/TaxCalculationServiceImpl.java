/*
 * Builds the indirect tax posting entries, either VAT or GST with cess and reverse charge, for the
 * lines of an accounting voucher. The public entry point loads the tax natures in force on the
 * document date for the current company and tenant. For each nature it walks the voucher lines,
 * resolves a tax mapping and tax type for each line, and turns them into new entries through
 * vatTaxCalculation or gstTaxCalculation. The source lines are changed in place: tax totals,
 * rates, HSN, state, discount account and, for inclusive calculation, their amount reduced to the
 * taxable base. Missing master setup raises AcmeException, and the request map supplies the date,
 * the flags and the state code.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.constant.TaxScope;
import com.acme.accounting.core.persistence.IndirectTaxAccounts;
import com.acme.accounting.core.persistence.IndirectTaxMapping;
import com.acme.accounting.core.persistence.IndirectTaxMappingId;
import com.acme.accounting.core.persistence.IndirectTaxNature;
import com.acme.accounting.core.persistence.IndirectTaxType;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service that turns voucher lines into tax lines. It reads tax masters through the
 * repository and AccountMasterService, which also supplies the descriptions used in error
 * messages. It keeps no per-call state in fields, so each call works only on the lists and map
 * passed in.
 */
@Service
public class TaxCalculationServiceImpl extends BaseTransactionServiceForAccount implements TaxCalculationService {

	private AccountingDataRepository accountingDataRepository;
	private AccountMasterService accMasterService;
	private DateUtility dateUtility;

	/**
	 * Constructor injection of the three collaborators; the fields are assigned once here and
	 * never reassigned afterwards.
	 */
	@Autowired
	TaxCalculationServiceImpl(AccountingDataRepository accountingDataRepository,
			AccountMasterService accMasterService,DateUtility dateUtility) {
		this.accountingDataRepository = accountingDataRepository;
		this.accMasterService = accMasterService;
		this.dateUtility = dateUtility;
	}

	/**
	 * Returns the tax entries for all effective tax natures, concatenated in the order the query
	 * returns those natures. Each nature gets a full pass over the same voucher lines, so one line
	 * can yield entries under several natures. requestMap must hold "docDate" as a string that
	 * DateUtility can parse; a missing key fails with NullPointerException on toString.
	 */
	@Override
	public List<AccountsTransactionEntity> calculateAndReturnTaxEntriesForVoucher(List<AccountsTransactionEntity> listAccountsTransactionEntities, boolean calculateInclusiveTax, Map<String, Object> requestMap) {

		// Collects the per-nature results. An empty nature list gives an empty result, and the
		// input lines are then left unchanged.
		List<AccountsTransactionEntity> taxAccountsTransactionEntities = new ArrayList<AccountsTransactionEntity>();
		List<IndirectTaxNature> listOfIndirectTaxNature = getIndirectTaxNatureList(calculateInclusiveTax, dateUtility.getLocalDateFormattedString(requestMap.get("docDate").toString()));

		for (IndirectTaxNature indirectTaxNature : listOfIndirectTaxNature) {
			taxAccountsTransactionEntities.addAll(calculateAndAddTaxForTaxNature(listAccountsTransactionEntities, indirectTaxNature, calculateInclusiveTax, requestMap));
		}

		return taxAccountsTransactionEntities;
	}

	/**
	 * Makes one pass over the voucher lines for a single tax nature and returns the entries it
	 * creates. Only lines of entry type 1 or 3 with a non-zero amount are considered, and lines
	 * without a mapping are skipped silently. A VAT nature produces at most one entry per line. A
	 * GST nature produces a cess entry plus either a state and central pair or a single
	 * inter-state entry. Reverse-charge lines also get a negated entry on the reverse account
	 * before each state and central entry.
	 */
	private List<AccountsTransactionEntity> calculateAndAddTaxForTaxNature(List<AccountsTransactionEntity> listAccountsTransactionEntities, IndirectTaxNature indirectTaxNature, boolean calculateInclusiveTax, Map<String, Object> requestMap) {

		List<AccountsTransactionEntity> taxAccountsTransactionEntities = new ArrayList<AccountsTransactionEntity>();
		IndirectTaxMapping indirectTaxMapping = null;
		// A single id object is reused for every line; all four of its key fields are overwritten
		// before each lookup, so no value carries over between lines.
		IndirectTaxMappingId indirectTaxMappingId = new IndirectTaxMappingId();
		AccountsTransactionEntity accEnt = new AccountsTransactionEntity();
		IndirectTaxAccounts indirectTaxAccounts = null;
		BigDecimal taxAmount = null;
		double taxPer = 0.0;
		// The four component totals are declared outside the loop, so each keeps its last assigned
		// value until a later line overwrites it.
		BigDecimal totalTax = BigDecimal.ZERO;
		BigDecimal sGstAmount = BigDecimal.ZERO;
		BigDecimal cGstAmount = BigDecimal.ZERO;
		BigDecimal iGstAmount = BigDecimal.ZERO;
		BigDecimal cessAmount = BigDecimal.ZERO;
		int i = 0;

		// Boolean.valueOf treats any text other than "true" (ignoring case) as false. Both keys
		// must still be present, or toString throws.
		boolean takOutPutAcCode = Boolean.valueOf(requestMap.get("takeOPAc").toString());
		boolean isReverse = Boolean.valueOf(requestMap.get("isReverse").toString());

		for (AccountsTransactionEntity locAccountsTransactionEntity : listAccountsTransactionEntities) {
			// Only lines of entry type 1 or 3 are taxed. Zero-amount lines are skipped, so they
			// never get a mapping lookup and never cause a missing-master error.
			if (locAccountsTransactionEntity.getEntryType() == 1 || locAccountsTransactionEntity.getEntryType() == 3) {
				if (locAccountsTransactionEntity.getAmount() != 0) {

					IndirectTaxType indirectTaxType = null;
					// A positive line-item tax type overrides the account-based mapping. The line
					// is then handled only when the nature has tax scope code 2, and a mapping is
					// built in memory with discount account 0 and that tax type.
					if (locAccountsTransactionEntity.getLineItemTaxTypeCode() > 0) {
						if (indirectTaxNature.getTaxScope() != 2)
							continue;
						indirectTaxMapping = new IndirectTaxMapping();
						indirectTaxMapping.setDiscountAccountCode(0);
						indirectTaxMapping.setTaxTypeCode(locAccountsTransactionEntity.getLineItemTaxTypeCode());
					} else {
						// Otherwise the mapping is found by primary key: the line's
						// tax-calculation account, the tenant's company and tenant codes, and this
						// nature's master code.
						indirectTaxMappingId.setAccountCode(locAccountsTransactionEntity.getTaxCalcAccountCode());
						indirectTaxMappingId.setCompCode(this.accountingDataRepository.getTenantIdentity().getCompCode());
						indirectTaxMappingId.setTenantCode(this.accountingDataRepository.getTenantIdentity().getTenantCode());
						indirectTaxMappingId.setTaxNatureCode(indirectTaxNature.getId().getMasterCode());
						indirectTaxMapping = this.accountingDataRepository.getById(IndirectTaxMapping.class, indirectTaxMappingId);
					}

					// A null here means no mapping exists for this account and nature, and the
					// line produces no tax for this nature.
					if (indirectTaxMapping != null) {

						// A tax type code of zero or less leaves indirectTaxType null, which falls
						// into the exception below just as a code with no master record does.
						if (indirectTaxMapping.getTaxTypeCode() > 0)
							indirectTaxType = (IndirectTaxType) accMasterService.getMasterObject(indirectTaxMapping.getTaxTypeCode(), "IndirectTaxType");

						// The message is built from master descriptions of the tax type and the
						// line's tax-calculation account, plus the nature name, so the user can
						// see which setup is missing.
						if (indirectTaxType == null) {
							throw new AcmeException(accMasterService.getMasterDescription(indirectTaxMapping.getTaxTypeCode(), "IndirectTaxType") + " TaxType Not Found Against " + accMasterService.getMasterDescription(locAccountsTransactionEntity.getTaxCalcAccountCode(), "AccountsMaster") + " Account for " + indirectTaxNature.getName());
						} else {
							// reverse charge requested on a tax type that does not allow it: skip this line and go on with the next
							if (!indirectTaxType.isReverseChargeApplicable() && isReverse && indirectTaxNature.getTaxScope() == TaxScope.GST)
								continue;
						}

						// This repeats the negation of the skip condition above, so GST or VAT is
						// posted only when that skip did not fire.
						if (indirectTaxType != null && !(!indirectTaxType.isReverseChargeApplicable() && isReverse && indirectTaxNature.getTaxScope() == TaxScope.GST)) {

							// VAT takes its rate from the mapping, not from the tax type. With a
							// rate of zero or less the line gets no VAT entry and its amount is
							// left unchanged.
							if (indirectTaxNature.getTaxScope() == TaxScope.VAT) {
								taxPer = indirectTaxMapping.getTaxPercentage().doubleValue();

								if (taxPer > 0) {
									taxAccountsTransactionEntities.add(vatTaxCalculation(locAccountsTransactionEntity, indirectTaxMapping, calculateInclusiveTax, taxPer, indirectTaxNature.getId().getMasterCode()));
								}
							} else {

								// A "calTax" value of 0 turns off GST posting for every line of
								// this nature. The key is read only on this path, and it must
								// parse as an integer.
								if (Integer.valueOf(requestMap.get("calTax").toString()) != 0) {

									// A tax type whose percentage text is "0" is skipped before
									// any account lookup, so zero-rated types need no account
									// master for the state.
									if(indirectTaxType.getPercentage().compareToIgnoreCase("0") == 0)
									{
										continue;
									}
									// Account codes come from the account master row for this tax
									// type and the request's "stCode". The check throws unless the
									// row exists and all six input and output codes are set.
									if (indirectTaxNature.getTaxScope() == TaxScope.GST) {
										indirectTaxAccounts = getGstAccountDetails(indirectTaxMapping.getTaxTypeCode(), Integer.valueOf(requestMap.get("stCode").toString()));
										checkIndirectTaxAccountAvailability(indirectTaxAccounts, indirectTaxType.getName(), Integer.valueOf(requestMap.get("stCode").toString()));
									}

									double taxableAmount = 0.0;

									// The source line is stamped with state, HSN and reverse flag
									// before any entry is built, and gstTaxCalculation then copies
									// values from it.
									locAccountsTransactionEntity.setStateCode(Integer.valueOf(requestMap.get("stCode").toString()));
									locAccountsTransactionEntity.setHsnCode(indirectTaxType.gethSNCode());
									locAccountsTransactionEntity.setReverse(isReverse);

									// Inclusive mode divides out the inter-state rate plus cess,
									// whichever split is posted later. Example: amount 1180,
									// inter-state 18, cess 0 gives taxable 118000 / 118 = 1000.00,
									// then state and central at 9 each give 90.00 each, and the
									// line is reduced to 1000.
									if (calculateInclusiveTax) {

										taxableAmount = new BigDecimal((locAccountsTransactionEntity.getAmount() * 100) / (new BigDecimal(100).add(indirectTaxType.getInterStateTax()).add(indirectTaxType.getCessPer()).doubleValue())).setScale(2, RoundingMode.HALF_UP).doubleValue();
										locAccountsTransactionEntity.setTaxableAmount(taxableAmount);
										cessAmount = calculateGstTaxAmount(indirectTaxType.getCessPer(), BigDecimal.valueOf(taxableAmount));
									} else {
										// Exclusive mode relies on a taxable amount already set on
										// the source line by the caller; the line's amount is used
										// only to pick the account side.
										cessAmount = calculateGstTaxAmount(indirectTaxType.getCessPer(), BigDecimal.valueOf(locAccountsTransactionEntity.getTaxableAmount()));
									}

									// Cess is always processed first, as component 4. Its entry is
									// kept only when the cess amount is non-zero, but the source
									// line's cess fields are updated either way.
									accEnt = new AccountsTransactionEntity();
									accEnt.setHsnCode(indirectTaxType.gethSNCode());

									gstTaxCalculation(locAccountsTransactionEntity, indirectTaxType.getTaxNatureCode(), accEnt, indirectTaxAccounts.getInputCessAccountCode(), indirectTaxAccounts.getOutputCessAccountCode(), cessAmount.doubleValue(), locAccountsTransactionEntity.getAmount(), indirectTaxType.getId().getMasterCode(), indirectTaxMapping.getDiscountAccountCode(), takOutPutAcCode, indirectTaxType.getCessPer(), 4, indirectTaxType.getName(), false, indirectTaxType.gethSNCode());

									accountEntityList(taxAccountsTransactionEntities, accEnt, cessAmount, indirectTaxType.gethSNCode(), requestMap.get("stCode").toString(), isReverse, locAccountsTransactionEntity.getOurGstnNo(), locAccountsTransactionEntity.getPartyGstnNo());

									if (calculateInclusiveTax) {
										// A "calTax" value of 1, or any reverse-charge line, takes
										// the state plus central split; any other non-zero value
										// posts the single inter-state component.
										if (Integer.valueOf(requestMap.get("calTax").toString()) == 1 || isReverse) {
											totalTax = BigDecimal.valueOf(locAccountsTransactionEntity.getAmount() - taxableAmount).setScale(2, RoundingMode.HALF_UP);
											sGstAmount = calculateGstTaxAmount(indirectTaxType.getStateTaxPer(), BigDecimal.valueOf(taxableAmount));

											// For reverse charge, the same reverse account is
											// passed as both input and output, so the sign of the
											// amount does not matter. The amount is negated only
											// after gstTaxCalculation has already added the
											// positive value to the source line's tax total.
											if (isReverse) {
												accEnt = new AccountsTransactionEntity();
												gstTaxCalculation(locAccountsTransactionEntity, indirectTaxType.getTaxNatureCode(), accEnt, indirectTaxAccounts.getReverseStaxAccountCode(), indirectTaxAccounts.getReverseStaxAccountCode(), sGstAmount.doubleValue(), locAccountsTransactionEntity.getAmount(), indirectTaxType.getId().getMasterCode(), indirectTaxMapping.getDiscountAccountCode(), takOutPutAcCode, indirectTaxType.getStateTaxPer(), 1, indirectTaxType.getName(), true, indirectTaxType.gethSNCode());
												accEnt.setAmount(accEnt.getAmount() * -1);
												accountEntityList(taxAccountsTransactionEntities, accEnt, sGstAmount, indirectTaxType.gethSNCode(), requestMap.get("stCode").toString(), true, locAccountsTransactionEntity.getOurGstnNo(), locAccountsTransactionEntity.getPartyGstnNo());
											}
											// The regular state-tax entry is posted after its
											// reverse counterpart, so reverse lines appear in the
											// result as negative and positive pairs with equal
											// amounts.
											accEnt = new AccountsTransactionEntity();
											gstTaxCalculation(locAccountsTransactionEntity, indirectTaxType.getTaxNatureCode(), accEnt, indirectTaxAccounts.getInputStaxAccountCode(), indirectTaxAccounts.getOutputStaxAccountCode(), sGstAmount.doubleValue(), locAccountsTransactionEntity.getAmount(), indirectTaxType.getId().getMasterCode(), indirectTaxMapping.getDiscountAccountCode(), takOutPutAcCode, indirectTaxType.getStateTaxPer(), 1, indirectTaxType.getName(), false, indirectTaxType.gethSNCode());
											accountEntityList(taxAccountsTransactionEntities, accEnt, sGstAmount, indirectTaxType.gethSNCode(), requestMap.get("stCode").toString(), false, locAccountsTransactionEntity.getOurGstnNo(), locAccountsTransactionEntity.getPartyGstnNo());

											// The central amount uses the same inclusive taxable
											// base as the state amount; each is rounded to 2
											// places on its own.
											cGstAmount = calculateGstTaxAmount(indirectTaxType.getCentralTaxPer(), BigDecimal.valueOf(taxableAmount));
											if (isReverse) {
												accEnt = new AccountsTransactionEntity();
												gstTaxCalculation(locAccountsTransactionEntity, indirectTaxType.getTaxNatureCode(), accEnt, indirectTaxAccounts.getReverseCtaxAccountCode(), indirectTaxAccounts.getReverseCtaxAccountCode(), cGstAmount.doubleValue(), locAccountsTransactionEntity.getAmount(), indirectTaxType.getId().getMasterCode(), indirectTaxMapping.getDiscountAccountCode(), takOutPutAcCode, indirectTaxType.getCentralTaxPer(), 2, indirectTaxType.getName(), true, indirectTaxType.gethSNCode());
												accEnt.setAmount(accEnt.getAmount() * -1);
												accountEntityList(taxAccountsTransactionEntities, accEnt, cGstAmount, indirectTaxType.gethSNCode(), requestMap.get("stCode").toString(), true, locAccountsTransactionEntity.getOurGstnNo(), locAccountsTransactionEntity.getPartyGstnNo());
											}

											accEnt = new AccountsTransactionEntity();
											gstTaxCalculation(locAccountsTransactionEntity, indirectTaxType.getTaxNatureCode(), accEnt, indirectTaxAccounts.getInputCtaxAccountCode(), indirectTaxAccounts.getOutputCtaxAccountCode(), cGstAmount.doubleValue(), locAccountsTransactionEntity.getAmount(), indirectTaxType.getId().getMasterCode(), indirectTaxMapping.getDiscountAccountCode(), takOutPutAcCode, indirectTaxType.getCentralTaxPer(), 2, indirectTaxType.getName(), false, indirectTaxType.gethSNCode());
											accountEntityList(taxAccountsTransactionEntities, accEnt, cGstAmount, indirectTaxType.gethSNCode(), requestMap.get("stCode").toString(), false, locAccountsTransactionEntity.getOurGstnNo(), locAccountsTransactionEntity.getPartyGstnNo());
										} else {

											// The inter-state amount uses the full inter-state
											// rate on the inclusive base. Example: 1180 at 18
											// gives 180.00 on a base of 1000.00.
											iGstAmount = calculateGstTaxAmount(indirectTaxType.getInterStateTax(), BigDecimal.valueOf(taxableAmount));

											accEnt = new AccountsTransactionEntity();
											gstTaxCalculation(locAccountsTransactionEntity, indirectTaxType.getTaxNatureCode(), accEnt, indirectTaxAccounts.getInputItaxAccountCode(), indirectTaxAccounts.getOutputItaxAccountCode(), iGstAmount.doubleValue(), locAccountsTransactionEntity.getAmount(), indirectTaxType.getId().getMasterCode(), indirectTaxMapping.getDiscountAccountCode(), takOutPutAcCode, indirectTaxType.getInterStateTax(), 3, indirectTaxType.getName(), false, indirectTaxType.gethSNCode());
											accountEntityList(taxAccountsTransactionEntities, accEnt, iGstAmount, indirectTaxType.gethSNCode(), requestMap.get("stCode").toString(), false, locAccountsTransactionEntity.getOurGstnNo(), locAccountsTransactionEntity.getPartyGstnNo());
										}
										// This leaves the source line holding what is left after
										// cess, SGST, CGST and IGST are taken out of an inclusive
										// amount. Components not posted for this line are zero.
										locAccountsTransactionEntity.setAmount(locAccountsTransactionEntity.getAmount() - (cessAmount.add(sGstAmount).add(cGstAmount).add(iGstAmount).doubleValue()));
									} else {
										// The exclusive path mirrors the inclusive one but applies
										// each rate to the line's preset taxable amount, and the
										// line's amount is not reduced afterwards.
										if (Integer.valueOf(requestMap.get("calTax").toString()) == 1 || isReverse) {
											sGstAmount = calculateGstTaxAmount(indirectTaxType.getStateTaxPer(), BigDecimal.valueOf(locAccountsTransactionEntity.getTaxableAmount()));

											if (isReverse) {
												accEnt = new AccountsTransactionEntity();
												gstTaxCalculation(locAccountsTransactionEntity, indirectTaxType.getTaxNatureCode(), accEnt, indirectTaxAccounts.getReverseStaxAccountCode(), indirectTaxAccounts.getReverseStaxAccountCode(), sGstAmount.doubleValue(), locAccountsTransactionEntity.getAmount(), indirectTaxType.getId().getMasterCode(), indirectTaxMapping.getDiscountAccountCode(), takOutPutAcCode, indirectTaxType.getStateTaxPer(), 1, indirectTaxType.getName(), true, indirectTaxType.gethSNCode());
												accEnt.setAmount(accEnt.getAmount() * -1);
												accountEntityList(taxAccountsTransactionEntities, accEnt, sGstAmount, indirectTaxType.gethSNCode(), requestMap.get("stCode").toString(), true, locAccountsTransactionEntity.getOurGstnNo(), locAccountsTransactionEntity.getPartyGstnNo());
											}
											accEnt = new AccountsTransactionEntity();
											gstTaxCalculation(locAccountsTransactionEntity, indirectTaxType.getTaxNatureCode(), accEnt, indirectTaxAccounts.getInputStaxAccountCode(), indirectTaxAccounts.getOutputStaxAccountCode(), sGstAmount.doubleValue(), locAccountsTransactionEntity.getAmount(), indirectTaxType.getId().getMasterCode(), indirectTaxMapping.getDiscountAccountCode(), takOutPutAcCode, indirectTaxType.getStateTaxPer(), 1, indirectTaxType.getName(), false, indirectTaxType.gethSNCode());
											accountEntityList(taxAccountsTransactionEntities, accEnt, sGstAmount, indirectTaxType.gethSNCode(), requestMap.get("stCode").toString(), false, locAccountsTransactionEntity.getOurGstnNo(), locAccountsTransactionEntity.getPartyGstnNo());

											cGstAmount = calculateGstTaxAmount(indirectTaxType.getCentralTaxPer(), BigDecimal.valueOf(locAccountsTransactionEntity.getTaxableAmount()));

											if (isReverse) {
												accEnt = new AccountsTransactionEntity();
												gstTaxCalculation(locAccountsTransactionEntity, indirectTaxType.getTaxNatureCode(), accEnt, indirectTaxAccounts.getReverseCtaxAccountCode(), indirectTaxAccounts.getReverseCtaxAccountCode(), cGstAmount.doubleValue(), locAccountsTransactionEntity.getAmount(), indirectTaxType.getId().getMasterCode(), indirectTaxMapping.getDiscountAccountCode(), takOutPutAcCode, indirectTaxType.getCentralTaxPer(), 2, indirectTaxType.getName(), true, indirectTaxType.gethSNCode());
												accEnt.setAmount(accEnt.getAmount() * -1);
												accountEntityList(taxAccountsTransactionEntities, accEnt, cGstAmount, indirectTaxType.gethSNCode(), requestMap.get("stCode").toString(), true, locAccountsTransactionEntity.getOurGstnNo(), locAccountsTransactionEntity.getPartyGstnNo());
											}

											accEnt = new AccountsTransactionEntity();
											gstTaxCalculation(locAccountsTransactionEntity, indirectTaxType.getTaxNatureCode(), accEnt, indirectTaxAccounts.getInputCtaxAccountCode(), indirectTaxAccounts.getOutputCtaxAccountCode(), cGstAmount.doubleValue(), locAccountsTransactionEntity.getAmount(), indirectTaxType.getId().getMasterCode(), indirectTaxMapping.getDiscountAccountCode(), takOutPutAcCode, indirectTaxType.getCentralTaxPer(), 2, indirectTaxType.getName(), false, indirectTaxType.gethSNCode());
											accountEntityList(taxAccountsTransactionEntities, accEnt, cGstAmount, indirectTaxType.gethSNCode(), requestMap.get("stCode").toString(), false, locAccountsTransactionEntity.getOurGstnNo(), locAccountsTransactionEntity.getPartyGstnNo());
										} else {

											// The single inter-state entry, with no reverse
											// counterpart, since this branch is reached only when
											// isReverse is false.
											iGstAmount = calculateGstTaxAmount(indirectTaxType.getInterStateTax(), BigDecimal.valueOf(locAccountsTransactionEntity.getTaxableAmount()));

											accEnt = new AccountsTransactionEntity();
											gstTaxCalculation(locAccountsTransactionEntity, indirectTaxType.getTaxNatureCode(), accEnt, indirectTaxAccounts.getInputItaxAccountCode(), indirectTaxAccounts.getOutputItaxAccountCode(), iGstAmount.doubleValue(), locAccountsTransactionEntity.getAmount(), indirectTaxType.getId().getMasterCode(), indirectTaxMapping.getDiscountAccountCode(), takOutPutAcCode, indirectTaxType.getInterStateTax(), 3, indirectTaxType.getName(), false, indirectTaxType.gethSNCode());
											accountEntityList(taxAccountsTransactionEntities, accEnt, iGstAmount, indirectTaxType.gethSNCode(), requestMap.get("stCode").toString(), false, locAccountsTransactionEntity.getOurGstnNo(), locAccountsTransactionEntity.getPartyGstnNo());
										}
									}
								}
							}
							i++;
						}
					}
				}
			}
		}
		// Holds only entries with non-zero amounts in the GST paths, while VAT entries are added
		// whenever the rate is positive.
		return taxAccountsTransactionEntities;
	}

	/**
	 * Loads the tax natures for the tenant's company whose effective range includes docDate.
	 * BETWEEN is inclusive at both ends, and cancelled rows (cancelFlag not 0) are excluded. Any
	 * failure while listing is rethrown as AcmeException, with the cause's text added to the
	 * message.
	 */
	private List<IndirectTaxNature> getIndirectTaxNatureList(boolean calculateInclusiveTax, LocalDate docDate) {
		List<IndirectTaxNature> listOfIndirectTaxNature = new ArrayList<IndirectTaxNature>();

		String queryString = 
				" from IndirectTaxNature  where id.compCode =:compCode and id.tenantCode =:tenantCode and :docDate between effectiveFrom and effectiveUpTo  and cancelFlag = 0 "; 

		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", this.accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", this.accountingDataRepository.getTenantIdentity().getTenantCode());
		// Bound as a LocalDate, so the comparison is by date, against the effectiveFrom and
		// effectiveUpTo columns.
		hqlQuery.setParameter("docDate",docDate);

		try {
			listOfIndirectTaxNature = (List<IndirectTaxNature>) hqlQuery.list();
		} catch (Exception ex) {
			throw new AcmeException("Error Getting Records From IndirectTaxNature" + ex);
		}

		return listOfIndirectTaxNature;
	}

	/**
	 * Creates one VAT entry for a line and updates the line itself. Inclusive mode backs the tax
	 * out of the amount and rewrites the line to the taxable base, while exclusive mode adds tax
	 * on top of the amount. With a rate of zero or less it returns a blank entity and changes
	 * nothing.
	 */
	private AccountsTransactionEntity vatTaxCalculation(AccountsTransactionEntity locAccountsTransactionEntity, IndirectTaxMapping indirectTaxMapping, boolean calculateInclusiveTax, double taxPer, int taxNatureMasterCode) {

		AccountsTransactionEntity accEnt = new AccountsTransactionEntity();
		BigDecimal taxAmount = null;
		double tempTaxAmount = 0;
		double taxableAmount = 0;

		if (taxPer > 0) {
			taxableAmount = locAccountsTransactionEntity.getAmount();
			if (calculateInclusiveTax) {
				// Example: amount 1100 at 10 gives 110000 / 110 = 1000.00 taxable and 100.00 tax,
				// and the line's amount becomes 1000.00.
				taxableAmount = (taxableAmount * 100) / (100 + taxPer);
				BigDecimal tempTaxableAmount = new BigDecimal(taxableAmount).setScale(2, RoundingMode.HALF_UP);
				taxableAmount = tempTaxableAmount.doubleValue();
				tempTaxAmount = locAccountsTransactionEntity.getAmount() - taxableAmount;
			} else {
				// Example: amount 1000 at 10 gives 100.00 tax, and the line amount stays 1000.
				tempTaxAmount = (taxableAmount * taxPer) / 100;
			}

			// new BigDecimal(double) keeps the exact binary value of the double, and rounding
			// HALF_UP to 2 places then gives the posted amount.
			taxAmount = new BigDecimal(tempTaxAmount).setScale(2, RoundingMode.HALF_UP);

			if (calculateInclusiveTax) {
				locAccountsTransactionEntity.setAmount(taxableAmount);
			}
			
			
			accEnt = new AccountsTransactionEntity();
			
			// VAT posts to the single tax account in the mapping, with no input or output choice
			// and no dependence on the sign of the amount.
			accEnt.setAccountCode(indirectTaxMapping.getTaxAccountCode());
			accEnt.setAmount(taxAmount.doubleValue());
			// The narration carries the rate as text, for example "10.0" for a rate of 10.
			accEnt.setAccountNarration(String.valueOf(taxPer));
			accEnt.setApplicationCode(locAccountsTransactionEntity.getApplicationCode());
			accEnt.setDepartmentCode(locAccountsTransactionEntity.getDepartmentCode());
			accEnt.setLocationCode(locAccountsTransactionEntity.getLocationCode());
			accEnt.setDocumentDate(locAccountsTransactionEntity.getDocumentDate());
			accEnt.setDocumentNo(locAccountsTransactionEntity.getDocumentNo());
			accEnt.setVoucherMasterCode(locAccountsTransactionEntity.getVoucherMasterCode());
			accEnt.setVoucherOwnCode(locAccountsTransactionEntity.getVoucherOwnCode());
			accEnt.setVoucherTypeCode(locAccountsTransactionEntity.getVoucherTypeCode());
			accEnt.setVoucherNo(locAccountsTransactionEntity.getVoucherNo());
			accEnt.setVoucherSeries(locAccountsTransactionEntity.getVoucherSeries());
			accEnt.setDocumentSeries(locAccountsTransactionEntity.getDocumentSeries());
			accEnt.setFinYearSeries(locAccountsTransactionEntity.getFinYearSeries());
			accEnt.setInstallationCode(locAccountsTransactionEntity.getInstallationCode());
			accEnt.setCancelflag(locAccountsTransactionEntity.getCancelflag());
			accEnt.setEntryType(5);
			accEnt.setDocumentOwnCode(locAccountsTransactionEntity.getDocumentOwnCode());
			accEnt.setTaxNatureCode(taxNatureMasterCode);
			accEnt.setTaxtypeCode(indirectTaxMapping.getTaxTypeCode());
			// Read after the inclusive rewrite, so the taxable amount equals the reduced line
			// amount in inclusive mode and the original amount otherwise.
			accEnt.setTaxableAmount(locAccountsTransactionEntity.getAmount());
			accEnt.setItemLedgerAccountCode(locAccountsTransactionEntity.getAccountCode());
			// The line's tax total accumulates across natures, so a line taxed under several
			// natures holds their sum.
			locAccountsTransactionEntity.setTaxAmount(locAccountsTransactionEntity.getTaxAmount() + accEnt.getAmount());
			locAccountsTransactionEntity.setDiscountAcCode(indirectTaxMapping.getDiscountAccountCode());
		}

		return accEnt;
	}

	/**
	 * Returns the account master row for the tax type and state within the tenant's company, or
	 * null when none exists. Hibernate's uniqueResult throws if more than one row matches.
	 */
	private IndirectTaxAccounts getGstAccountDetails(int taxTypeCode, int stateCode) {
		IndirectTaxAccounts indirectTaxAccounts = new IndirectTaxAccounts();

		Criteria criteria = accountingDataRepository.createCriteria(IndirectTaxAccounts.class);

		criteria.add(Restrictions.eq("id.compCode", this.accountingDataRepository.getTenantIdentity().getCompCode())).add(Restrictions.eq("id.tenantCode", this.accountingDataRepository.getTenantIdentity().getTenantCode())).add(Restrictions.eq("stateCode", stateCode)).add(Restrictions.eq("taxTypeCode", taxTypeCode));

		indirectTaxAccounts = (IndirectTaxAccounts) criteria.uniqueResult();

		return indirectTaxAccounts;
	}

	/**
	 * Fills accEnt as one GST component entry copied from the source line and writes the same
	 * component back onto the source. orgAmt picks the side: a positive line amount uses the input
	 * account, unless takeOutPutAcc swaps it to output. A zero or negative amount reverses that
	 * choice. Every call adds the amount to the source's tax total and sets its tax type, HSN and
	 * discount account.
	 */
	private void gstTaxCalculation(AccountsTransactionEntity locAccountsTransactionEntity, int taxNatureMasterCode, AccountsTransactionEntity accEnt, int inAccCode, int outAccCode, double amount, double orgAmt, int taxTypeCode, int discountAcc, boolean takeOutPutAcc, BigDecimal percentage, int perType, String taxTypeName, boolean isReverse, int hsnCode) {

		// Example: orgAmt 500 with takeOutPutAcc false gives the input account, while orgAmt -500
		// with the same flag gives the output account.
		if (orgAmt > 0) {
			if (!takeOutPutAcc) {
				accEnt.setAccountCode(inAccCode);
			} else {
				accEnt.setAccountCode(outAccCode);
			}
		} else {
			if (!takeOutPutAcc) {
				accEnt.setAccountCode(outAccCode);
			} else {
				accEnt.setAccountCode(inAccCode);
			}
		}

		accEnt.setAmount(amount);

		accEnt.setApplicationCode(locAccountsTransactionEntity.getApplicationCode());
		accEnt.setDepartmentCode(locAccountsTransactionEntity.getDepartmentCode());
		accEnt.setLocationCode(locAccountsTransactionEntity.getLocationCode());
		accEnt.setDocumentDate(locAccountsTransactionEntity.getDocumentDate());
		accEnt.setDocumentNo(locAccountsTransactionEntity.getDocumentNo());
		accEnt.setVoucherMasterCode(locAccountsTransactionEntity.getVoucherMasterCode());
		accEnt.setVoucherOwnCode(locAccountsTransactionEntity.getVoucherOwnCode());
		accEnt.setVoucherTypeCode(locAccountsTransactionEntity.getVoucherTypeCode());
		accEnt.setVoucherNo(locAccountsTransactionEntity.getVoucherNo());
		accEnt.setVoucherSeries(locAccountsTransactionEntity.getVoucherSeries());
		accEnt.setDocumentSeries(locAccountsTransactionEntity.getDocumentSeries());
		accEnt.setFinYearSeries(locAccountsTransactionEntity.getFinYearSeries());
		accEnt.setInstallationCode(locAccountsTransactionEntity.getInstallationCode());
		accEnt.setCancelflag(locAccountsTransactionEntity.getCancelflag());
		accEnt.setEntryType(5);
		accEnt.setDocumentOwnCode(locAccountsTransactionEntity.getDocumentOwnCode());
		accEnt.setTaxNatureCode(taxNatureMasterCode);
		accEnt.setTaxtypeCode(taxTypeCode);
		// Uses the source's taxable amount as it stands at this moment, which in inclusive mode
		// the caller has already set.
		accEnt.setTaxableAmount(locAccountsTransactionEntity.getTaxableAmount());
		accEnt.setItemLedgerAccountCode(locAccountsTransactionEntity.getAccountCode());
		// perType: 1 = SGST, 2 = CGST, 3 = IGST, 4 = Cess
		switch (perType) {
		case 1:
			accEnt.setAccountNarration(String.valueOf(percentage));
			accEnt.setStateTax(amount);
			accEnt.setStateTaxPer(percentage.doubleValue());
			locAccountsTransactionEntity.setStateTaxPer(percentage.doubleValue());
			locAccountsTransactionEntity.setStateTax(amount);
			break;
		case 2:
			accEnt.setAccountNarration(String.valueOf(percentage));
			accEnt.setCentralTax(amount);
			accEnt.setCentralTaxPer(percentage.doubleValue());
			locAccountsTransactionEntity.setCentralTaxPer(percentage.doubleValue());
			locAccountsTransactionEntity.setCentralTax(amount);
			break;
		case 3:
			accEnt.setAccountNarration(String.valueOf(percentage));
			accEnt.setInterStateTax(amount);
			accEnt.setInterStateTaxPer(percentage.doubleValue());
			locAccountsTransactionEntity.setInterStateTaxPer(percentage.doubleValue());
			locAccountsTransactionEntity.setInterStateTax(amount);
			break;
		case 4:
			accEnt.setAccountNarration(String.valueOf(percentage));
			accEnt.setCessAmount(amount);
			accEnt.setCessPer(percentage.doubleValue());
			locAccountsTransactionEntity.setCessPer(percentage.doubleValue());
			locAccountsTransactionEntity.setCessAmount(amount);
			// The cess account check runs after both entities are updated, and only when cess is
			// positive, so a zero cess needs no cess accounts.
			if ((inAccCode == 0 || outAccCode == 0) && amount > 0)
				throw new AcmeException("Please set Cess In/Out Account in Indirect Tax Account Master Against " + taxTypeName + " Tax Type");
			break;
		}

		// Accumulates rather than overwrites, so the cess, state and central calls for one line
		// add up. A reverse-charge call adds its positive amount here before the caller negates
		// the entry.
		locAccountsTransactionEntity.setTaxAmount(locAccountsTransactionEntity.getTaxAmount() + accEnt.getAmount());
		locAccountsTransactionEntity.setTaxtypeCode(accEnt.getTaxtypeCode());
		locAccountsTransactionEntity.setHsnCode(hsnCode);
		locAccountsTransactionEntity.setDiscountAcCode(discountAcc);
	}

	/**
	 * Returns amount × rate / 100, rounded HALF_UP to 2 places; for example 1000.00 at 9 gives
	 * 90.00. Dividing by 100 always gives an exact decimal, so divide needs no rounding mode.
	 */
	private BigDecimal calculateGstTaxAmount(BigDecimal taxPercentage, BigDecimal amount) {
		BigDecimal taxAmount = BigDecimal.ZERO;

		taxAmount = amount.multiply(taxPercentage).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP);

		return taxAmount;
	}

	/**
	 * Adds the entry only when its amount is non-zero and then stamps HSN, state, reverse flag and
	 * both GSTIN values. stateCode must parse as an integer. A dropped entry has still updated the
	 * source line in gstTaxCalculation.
	 */
	private void accountEntityList(List<AccountsTransactionEntity> taxAccountsTransactionEntities, AccountsTransactionEntity accEnt, BigDecimal amount, int hsnCode, String stateCode, boolean isReverse, String ourGnstNo, String partyGstNo) {
		if (amount.compareTo(BigDecimal.ZERO) != 0) {
			accEnt.setHsnCode(hsnCode);
			accEnt.setStateCode(Integer.valueOf(stateCode));
			accEnt.setReverse(isReverse);
			accEnt.setPartyGstnNo(partyGstNo);
			accEnt.setOurGstnNo(ourGnstNo);
			taxAccountsTransactionEntities.add(accEnt);
		}
	}

	/**
	 * Requires a row whose six input and output codes for state, central and inter-state tax are
	 * all non-zero. Reverse and cess codes are not checked here. The state description is looked
	 * up before the test, so it is fetched even when the check passes.
	 */
	private void checkIndirectTaxAccountAvailability(IndirectTaxAccounts indirectAccounts, String taxTypeName, int stateCode) {
		String stateName = accMasterService.getMasterDescription(stateCode, "StateMaster");

		if (indirectAccounts == null || (indirectAccounts.getInputItaxAccountCode() == 0 || indirectAccounts.getInputCtaxAccountCode() == 0 || indirectAccounts.getInputStaxAccountCode() == 0 || indirectAccounts.getOutputCtaxAccountCode() == 0 || indirectAccounts.getOutputItaxAccountCode() == 0 || indirectAccounts.getOutputStaxAccountCode() == 0)) {
			throw new AcmeException("Please set In/Out Account in Indirect Tax Account Master For " + stateName + " State, Against " + taxTypeName + " Tax Type");
		}
	}

}
