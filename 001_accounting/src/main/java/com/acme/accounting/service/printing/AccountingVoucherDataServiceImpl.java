/*
 * Runs HQL through the shared accounting repository to gather voucher figures for printing and to
 * store a cheque payee name. Each read method takes the company and tenant codes from the
 * repository's current tenant identity and filters on them. Query rows come back as Object arrays
 * whose positions follow the SELECT order, and are mapped into BillToBillRefDetailsModel or
 * VoucherChequeDetails objects. The payee update is annotated to run in a read-write transaction
 * on the accounting transaction manager.
 */
package com.acme.accounting.service.printing;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.BaseTransactionServiceForAccount;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 *@category  HELPER CLASS FOR VOUCHER PRINTING
 */

@Service
public class AccountingVoucherDataServiceImpl extends BaseTransactionServiceForAccount implements AccountingVoucherDataService{

	@Autowired
	private AccountingDataRepository accountingDataRepository ;
	
	@Autowired
	private DateUtility dateUtility;
	@Override
	public List<BillToBillRefDetailsModel> fillBillToBillReferenceDetails(long documentOwnCode, int lineItemBlockNo,
			int lineItemNo) {
		    List<BillToBillRefDetailsModel> billToBillRefDetailsModelList =new ArrayList<BillToBillRefDetailsModel>();
			// Counter that gives each result row its serial number, starting at 1 in query order;
			// three matches become 1, 2 and 3, with the highest transaction ownCode first.
			int i=0;
			TenantIdentity tenantcIdentity = accountingDataRepository.getTenantIdentity();
			// Links the transaction to its adjustments and each adjustment to the referenced bill,
			// all on tenant and company. For example, series "INV" and number 12 produce the bill
			// number "INV-12".
			String queryString =" SELECT  CONCAT(c.voucherSeries,'-',c.voucherNo) as billNo ,c.documentDate as billDate, " 
			        +" c.balanceAmount as billBalanceAmount , b.amount as billCreditAmount,c.amount as billAmount "
					+" FROM AccountsTransaction a "
					+" JOIN AccountsReferenceAdjustment b ON a.tenantCode=b.tenantCode AND a.compCode=b.compcode " 
					+" AND a.ownCode=b.transactionOwnCode "
					+" JOIN AccountsReferences c ON c.ownCode=b.referenceOwnCode AND c.tenantCode=b.tenantCode "
                    +" AND c.compCode=b.compcode "					
					+" WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.documentOwnCode=:documentOwnCode " 
					+" AND a.lineItemBlock=:lineItemBlockNo AND a.lineItemNo=:lineItemNo order by a.ownCode desc ";
			
			Query hqlQuery = accountingDataRepository.createQuery(queryString);
			hqlQuery.setParameter("documentOwnCode", documentOwnCode);
			hqlQuery.setParameter("lineItemBlockNo", lineItemBlockNo);
			hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
			hqlQuery.setParameter("lineItemNo", lineItemNo);
			
			// Row positions: 0 bill number, 1 bill date, 2 bill balance, 3 amount adjusted against
			// the bill, 4 full bill amount.
			List< Object[] > billToBillRefObjectList = hqlQuery.list();
			for(Object[] billToBillRef :billToBillRefObjectList) {
				i++;
				BillToBillRefDetailsModel  billToBillRefDetailsModel= new BillToBillRefDetailsModel();
			    billToBillRefDetailsModel.setBillSrNo(i);
				billToBillRefDetailsModel.setBillNo(billToBillRef[0].toString());
				// The cast expects the mapped documentDate to be a LocalDate; any other type
				// throws ClassCastException.
				billToBillRefDetailsModel.setBillDate(dateUtility.getLocalDateFormattedString((LocalDate)billToBillRef[1]));
				// Going through toString lets BigDecimal accept whatever numeric type Hibernate
				// returns, but a null column throws NullPointerException here.
				billToBillRefDetailsModel.setBillBalanceAmount(new BigDecimal(billToBillRef[2].toString()));
				billToBillRefDetailsModel.setBillCreditAmount(new BigDecimal(billToBillRef[3].toString()));
				billToBillRefDetailsModel.setBillAmount(new BigDecimal(billToBillRef[4].toString()));
				billToBillRefDetailsModelList.add(billToBillRefDetailsModel);
			}
				
			return billToBillRefDetailsModelList;
	}
	
	@Override
	public List<VoucherChequeDetails> getAccountsDebitCredit(long documentOwnCode) {
		List<VoucherChequeDetails> voucherDetails = new ArrayList<VoucherChequeDetails>();
			TenantIdentity tenantcIdentity = accountingDataRepository.getTenantIdentity();
			// Splits the signed amount into two columns. +250 gives dr 250 and cr 0, -250 gives dr
			// 0 and cr 250, and 0 gives 0 in both. Each transaction line is its own row, so an
			// account can appear more than once.
			String queryString =" SELECT b.name as accountName, CASE WHEN a.amount>0 THEN  a.amount ELSE 0 END AS drAmount , "
					+"  CASE WHEN a.amount<0 THEN ABS(a.amount) ELSE 0 END AS crAmount  "
					+" FROM AccountsTransaction a "
					+" JOIN AccountsMaster b ON a.accountCode=b.id.masterCode "
					+" AND a.tenantCode=b.id.tenantCode AND a.compCode=b.id.compCode "
					+" WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
					+" AND a.documentOwnCode=:documentOwnCode ";
	
			Query hqlQuery = accountingDataRepository.createQuery(queryString);
			hqlQuery.setParameter("documentOwnCode", documentOwnCode);
			hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
			
			List< Object[] > ObjectList = hqlQuery.list();
			for(Object[] objectEle:ObjectList) {
				VoucherChequeDetails voucherChequeDetail = new VoucherChequeDetails();
				voucherChequeDetail.setAccountName(objectEle[0].toString());
				// ROUND_UP rounds away from zero at two places, so 10.001 becomes 10.01, and 10.5
				// is padded to 10.50.
				voucherChequeDetail.setDrAmount(new BigDecimal(objectEle[1].toString()).setScale(2, BigDecimal.ROUND_UP));
				voucherChequeDetail.setCrAmount(new BigDecimal(objectEle[2].toString()).setScale(2, BigDecimal.ROUND_UP));
				voucherDetails.add(voucherChequeDetail);
			}
			return voucherDetails;
	}
	
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public boolean updatePayeeNameForChequePrinting(long documentOwnCode,long paymentDetailsOwnCode,String payeeName){
		// The method either returns true or throws, and it returns true even when no cheque row
		// matched, because the count from executeUpdate is ignored.
		boolean result = false;
		String queryString =" update AccountsChequebook "
					      +" set payeeName=:payeeName where documentOwnCode=:documentOwnCode "
					      +" and transactionOwnCode=:paymentDetailsOwnCode ";
	    Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery.setParameter("paymentDetailsOwnCode", paymentDetailsOwnCode);
		hqlQuery.setParameter("payeeName", payeeName);
		
		try {
			
			hqlQuery.executeUpdate();
			result =true;
			
		}catch (Exception ex) {
			// Any failure is rethrown as AcmeException with the original text in the message only.
			// Being unchecked, it lets the transaction roll back.
			throw new AcmeException("Can Not update  :-" + ex);
		}
		
    	return result;
	}

	@Override
	public BigDecimal getSumOfAmount(long documentOwnCode, long voucherOwnCode) {
		// This starting value is always replaced. SUM over no matching rows yields null, so the
		// method can return null rather than 0.00.
		BigDecimal voucherAmount = new BigDecimal("0.00");
		TenantIdentity tenantcIdentity = accountingDataRepository.getTenantIdentity();
		String queryString =" SELECT SUM(CASE WHEN a.amount>0 THEN  a.amount ELSE 0 END ) AS drAmount "
				+" FROM AccountsTransaction a "
				+" WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
				+" AND a.documentOwnCode=:documentOwnCode and a.voucherOwnCode=:voucherOwnCode ";

		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("voucherOwnCode", voucherOwnCode);
		// Only positive lines count, which gives the voucher's debit total: lines +100, +50 and
		// -150 sum to 150.
		voucherAmount = (BigDecimal) hqlQuery.uniqueResult();

		return voucherAmount;
	}
}
