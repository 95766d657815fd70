/*
 * Manages cheque books held in the AccountsChequebook entity, where each book is one header row
 * (entryClubPosition 1) plus one row per cheque (entryClubPosition 2) that points back to the
 * header through entryClubCode = header ownCode. Saving checks the number range for overlap,
 * stores the header, then stores one cheque row per number. Listing reads headers, detail reads a
 * book's cheque rows, and deletion removes the header and then its cheques. Per-cheque updates
 * (remark, supplier, cancel toggle) and branch transfers act on cheque rows, and a transfer also
 * writes a history row. Every query is limited to the tenantCode and compCode of the
 * TenantIdentity taken from the repository.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsChequebook;
import com.acme.accounting.core.persistence.BranchwiseTransferedChequesHistory;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.utility.ValidatorService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service whose two collaborators arrive through the constructor. Every write method that
 * is not a self-call is wrapped in a transaction on the "transactionManagerForAccount" manager.
 */
@Service
public class ChequeBookEntryImpl extends BaseTransactionServiceForAccount implements ChequeBookEntryService {

   
	/**
	 * Serves as the save target, the factory for every HQL query here, and the source of the
	 * current tenant identity.
	 */
	private AccountingDataRepository accountingDataRepository;

    /**
     * Parses incoming receipt dates and supplies the current date and date-time that are stamped
     * on new rows.
     */
    private DateUtility dateUtility;
    
    @Autowired
    public ChequeBookEntryImpl(AccountingDataRepository accountingDataRepository, DateUtility dateUtility) {
		
		this.accountingDataRepository = accountingDataRepository;
		
		this.dateUtility = dateUtility;
	}
    
  
    /**
     * Returns 0 when the book and its cheques were stored, and 1 when the number range overlaps
     * existing cheques, in which case nothing is written. The header and all cheque rows are saved
     * in one transaction, so a failure part way through rolls back the whole book.
     */
    @Override
    @Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
    public int saveCheckBookDetails(final RequestData requestData ) {
    	if(requestData == null) {
    		throw new AcmeException(" Expected request parameters not received ");
    	}
    	LocalDate receiptDate=null;
    	LocalDateTime dateAndTime=null;
    	Map<String,Object> extraRequestParam = requestData.getParams();
    	List<String> keysToValidateList = new ArrayList<String>(); 
    	keysToValidateList.add("receiptDate");
    	keysToValidateList.add("startingNo");
    	keysToValidateList.add("totalCheques");
    	keysToValidateList.add("branchCode");
    	keysToValidateList.add("ourBankCode");
    	// Confirms that all five keys are present before the casts below. The casts then require
    	// totalCheques, branchCode and ourBankCode to be Integer values and startingNo to be a
    	// String. Any other type throws ClassCastException.
    	ValidatorService.validateKeysExistsInMap(extraRequestParam,keysToValidateList);
     	
     	receiptDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("receiptDate").toString());
     	String startingChequeNo = (String)extraRequestParam.get("startingNo");
     	int totalCheques = (Integer) extraRequestParam.get("totalCheques");
     	int branchCode = (Integer)extraRequestParam.get("branchCode");
     	int ourBankCode = (Integer)extraRequestParam.get("ourBankCode");
     	 
     	
     	// The overlap check runs before any write. startingNo is parsed as a long so that large
     	// cheque numbers fit, and a non-numeric string throws NumberFormatException here.
     	boolean allowToInsertChequeBook = chequeNoValidation(ourBankCode,branchCode, Long.parseLong(startingChequeNo), totalCheques);
   
     	if(!allowToInsertChequeBook)
     		return 1;
     	  // Supplies the company, tenant and user codes stamped on the header, which the cheque
     	  // rows later copy.
     	  TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
     	  dateAndTime = dateUtility.getLocalDateTime();
    	 AccountsChequebook accountsChequebook = new AccountsChequebook();
    	 accountsChequebook.setStartingChequeNo(Long.parseLong(startingChequeNo));
    	 accountsChequebook.setReceiptDate(receiptDate);
    	 accountsChequebook.setQty(totalCheques);
    	 accountsChequebook.setCreationDateTime(dateAndTime);
    	 // Position 1 marks the header. The listing, delete and transfer queries rely on this
    	 // value to tell headers apart from cheque rows, which use 2.
    	 accountsChequebook.setEntryClubPosition(1);
    	 accountsChequebook.setCompCode(tenantIdentity.getCompCode());
    	 accountsChequebook.setTenantCode(tenantIdentity.getTenantCode());
    	 accountsChequebook.setCreatedByUserCode(tenantIdentity.getUserCode());
    	 accountsChequebook.setBankAccountCode(ourBankCode);
    	 accountsChequebook.setBranchCode(branchCode);
    	 // The header must be saved first because the returned instance carries the ownCode that
    	 // each cheque row stores as its entryClubCode.
    	 AccountsChequebook recentAccountsChequebook = accountingDataRepository.save(accountsChequebook);
    	
    	 long startingNo = Long.parseLong(startingChequeNo);
    		// The range is inclusive. For example, startingNo 1001 and totalCheques 5 produce
    		// cheque rows 1001 to 1005. A totalCheques of 0 produces no cheque rows, and only the
    		// header is stored.
    		for(long i= startingNo ;  i<= (startingNo + totalCheques - 1) ; i++) {
    			
    			AccountsChequebook accountcheques = new AccountsChequebook();
    			
    			
    			// Each cheque row repeats the book's starting number and quantity, so every row
    			// still identifies the range of the book it came from.
    			accountcheques.setStartingChequeNo(recentAccountsChequebook.getStartingChequeNo());
    			accountcheques.setReceiptDate(recentAccountsChequebook.getReceiptDate());
    			accountcheques.setChequeNo(i);
    			accountcheques.setQty(totalCheques);
    			accountcheques.setCreationDateTime(recentAccountsChequebook.getCreationDateTime());
    			accountcheques.setEntryClubPosition(2);
    			// This link to the header's ownCode is what getChequeDetails, deleteValidation,
    			// deleteCheques and chequeTransferValidation query on.
    			accountcheques.setEntryClubCode(recentAccountsChequebook.getOwnCode());
    			accountcheques.setCompCode(recentAccountsChequebook.getCompCode());
    			accountcheques.setTenantCode(recentAccountsChequebook.getTenantCode());
    			accountcheques.setCreatedByUserCode(recentAccountsChequebook.getCreatedByUserCode());
    			accountcheques.setBankAccountCode(recentAccountsChequebook.getBankAccountCode());
    			accountcheques.setBranchCode(recentAccountsChequebook.getBranchCode());
    			 
    			accountingDataRepository.save(accountcheques);
    		}
    		
    		 
    		
    		return 0;
    }
    
    /**
     * Counts every AccountsChequebook row of the same bank, tenant and company whose chequeNo
     * falls in the requested range. It returns true only when that count is zero. The branch is
     * not part of the query, so a number already issued to any branch of the same bank blocks the
     * new book.
     */
    public boolean chequeNoValidation(int bankCode ,int branchCode, long startingChequeNo, int totalCheques) {
   	 TenantIdentity tenantIdentity = this.accountingDataRepository.getTenantIdentity();
   	 
   	 // The end is inclusive, and BETWEEN is inclusive at both ends. For example, start 500 with 10
   	 // cheques gives end 509, so rows numbered 500 through 509 are counted.
   	 long endChequeNo = startingChequeNo + totalCheques-1;
   	 String queryString = " SELECT COUNT(*) As noOfCheques FROM AccountsChequebook  WHERE chequeNo between :startingChequeNo and :endChequeNo and  tenantCode=:tenantCode  and compCode =:compCode and bankAccountCode =:bankCode ";
   	 Query hqlQuery = accountingDataRepository.createQuery(queryString);
     hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
     hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
     hqlQuery.setParameter("bankCode", bankCode);
     hqlQuery.setParameter("endChequeNo", endChequeNo);
     hqlQuery.setParameter("startingChequeNo", startingChequeNo);
     
     
     Map<String, Object> resultMap = new LinkedHashMap<>();
     
     // The HQL COUNT(*) result is a Long, which this cast unboxes.
     long noOfCheques = (long)hqlQuery.uniqueResult();
   
     if(noOfCheques>0)
    	 return false;
   	 return true;
   
     
   }

    
    /**
     * Lists only header rows for the bank, newest ownCode first. endingNo is derived in the query:
     * startingNo 1001 with qty 5 gives 1005. A branchCode of 0 or below returns the books of all
     * branches.
     */
    @Override
    public List<Map<String, Object>> getChequeBooksDetails( final RequestData requestData ) {

    	if(requestData == null) {
    		throw new AcmeException(" Expected request parameters not received ");
    	}
    	LocalDate receiptDate=null;
    	Map<String,Object> extraRequestParam = requestData.getParams();
    	List<String> keysToValidateList = new ArrayList<String>(); 
    	keysToValidateList.add("branchCode");
    	keysToValidateList.add("ourBankCode");
    	ValidatorService.validateKeysExistsInMap(extraRequestParam,keysToValidateList);
    	
    	// The branch clause and its parameter binding below are both guarded by branchCode > 0.
    	// They must stay in step, because a bound named parameter has to appear in the query text.
    	String branchClause="";
    	int branchCode = (Integer) extraRequestParam.get("branchCode");
    	if(branchCode >0)
    		 branchClause  =   " and branchCode =:branchCode"; 
    	int ourBankCode = (Integer) extraRequestParam.get("ourBankCode");
    	TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    	StringBuilder hqlDayWiseQueryBuilder = new StringBuilder(400);
    	hqlDayWiseQueryBuilder .append("SELECT receiptDate As receiptDate ,startingChequeNo AS startingNo, qty As totalCheques, (startingChequeNo + qty - 1 ) as endingNo,ownCode as ownCode  from AccountsChequebook  where tenantCode =:tenantCode  and compCode =:compCode and bankAccountCode =:ourBankCode ")
    							.append(branchClause)
    							.append(" and entryClubPosition = 1 order by ownCode desc ");

    	 Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder .toString()); 
    	 hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    	 hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    	 hqlQuery.setParameter("ourBankCode", ourBankCode);
    	 if(branchCode >0)
    		 hqlQuery.setParameter("branchCode", branchCode);
		 // Each row becomes a map keyed by the query aliases, for example receiptDate, startingNo,
		 // totalCheques, endingNo and ownCode.
		 hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		 List<Map<String, Object>> resultList = hqlQuery.list();
		return resultList;
	}
    
    /**
     * Returns the cheque rows of one book, identified by the header ownCode passed as "ownCode".
     * Each row gets a display status and a zero-based srNo.
     */
    @Override
    public List<Map<String, Object>> getChequeDetails( final RequestData requestData ) {

    	if(requestData == null) {
    		throw new AcmeException(" Expected request parameters not received ");
    	}
    	Map<String,Object> extraRequestParam = requestData.getParams();
    	List<String> keysToValidateList = new ArrayList<String>(); 
    	keysToValidateList.add("ownCode");
    	ValidatorService.validateKeysExistsInMap(extraRequestParam,keysToValidateList);
    	
    	int chequeBookOwnCode = (Integer)extraRequestParam.get("ownCode");
    	// Left joins keep every cheque even when it has no branch, transaction or supplier; those
    	// columns then come back null. One narration field holds two texts: characters 1 to 90 are
    	// returned as narration, and up to 120 characters starting at position 91 are returned as
    	// reason. The status starts as voucherSeries-voucherNo of the linked transaction.
    	String hqlDayWiseQueryBuilder = " SELECT a.chequeNo As chequeNo ,SUBSTRING(a.narration,1,90) AS narration,SUBSTRING(a.narration,91,120) as reason,a.payeeName As partyName, acc.name as givenToSupplier,acc.id.masterCode as supplierCode,a.branchCode as branchCode,l.id.masterCode as masterCode, l.name as branch ,a.ownCode as ownCode,  concat(t.voucherSeries,'-', t.voucherNo)  as status,  t.documentOwnCode as documentOwnCode, t.voucherSeries|| '-'|| t.voucherNo as docNo,t.documentDate as date,  a.cancelflag as cancelflag,COALESCE(t.voucherMasterCode,0) as voucherMasterCode from AccountsChequebook  a  left  join LocationMaster l on a.compCode = l.id.compCode and  a.tenantCode = l.id.tenantCode  and l.id.masterCode = a.branchCode  left join AccountsTransactionInstrumentDetail at  on a.compCode = at.compCode and  a.tenantCode = at.tenantCode  and a.transactionOwnCode = at.ownCode and at.finYearCode=:finYearCode  left join AccountsTransaction t  on at.compCode = t.compCode and  at.tenantCode = t.tenantCode  and at.transactionOwnCode = t.ownCode and t.finYearCode=at.finYearCode  left join AccountsMaster acc on a.compCode = acc.id.compCode and  a.tenantCode = acc.id.tenantCode  and a.givenToAccount = acc.id.masterCode  where a.tenantCode =:tenantCode  and a.compCode =:compCode and a.entryClubCode =:chequeBookOwnCode  and a.entryClubPosition = 2 ";

    	 Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder); 
    	 TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    	 hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    	 hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    	 hqlQuery.setParameter("chequeBookOwnCode", chequeBookOwnCode);
    	 // Only instrument details from the firm's current financial year are joined. A cheque
    	 // used in another year therefore shows null transaction columns and a voucherMasterCode
    	 // of 0.
    	 hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
    	 hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    	 
		 List<Map<String, Object>> chequeDetails = hqlQuery.list();
		 int srNo = 0;
		 for (Map<String, Object> map : chequeDetails) {
			// The cast unboxes cancelflag, so a cancelled cheque's status is replaced by
			// "Cancelled" whatever transaction it is linked to. The cast requires the column to be
			// non-null.
			boolean cancelFlag = (boolean)map.get("cancelflag");
			if(cancelFlag)
				map.put("status","Cancelled");	
			
			// srNo starts at 0 and follows the order in which the rows came back from the query.
			map.put("srNo", srNo);
			srNo ++;
		}
		return chequeDetails;
	}
    
    /**
     * Removes the header and then all cheques of the book. rollbackFor Exception makes checked
     * exceptions roll back both deletes as well. This method does not call deleteValidation
     * itself.
     */
    @Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = {Exception.class}, readOnly = false)
    public void deteteChequeDetails(final int chequeBookOwnCode) {
    	AccountsChequebook accountsChequebook = new AccountsChequebook();;
    	
    	TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    	String queryString = " DELETE AccountsChequebook WHERE compCode=:compCode AND tenantCode=:tenantCode  AND ownCode=:chequeBookOwnCode and entryClubPosition = 1 " ;
        Query hqlQuery = accountingDataRepository.createQuery(queryString);
        hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
        hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
        hqlQuery.setParameter("chequeBookOwnCode", chequeBookOwnCode);
        hqlQuery.executeUpdate();
      
        // This is a direct self-call, so deleteCheques runs inside this method's transaction.
        deleteCheques(chequeBookOwnCode);
    }
    
    /**
     * Returns true only when no cheque of the book is linked to a transaction, cancelled, or
     * currently assigned to a branch other than branchCode. For example, a 10-cheque book at
     * branch 2 where one cheque was transferred to branch 3 gives a count of 1, so the result is
     * false.
     */
    @Override
    public boolean deleteValidation(final int chequeBookOwnCode, int branchCode ) {
    	TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    	String queryString = " SELECT COUNT(*) As noOfChequesInUse FROM AccountsChequebook  WHERE entryClubCode=:chequeBookOwnCode  and compCode =:compCode and  tenantCode=:tenantCode  and entryClubPosition = 2 and (transactionOwnCode <> 0 or cancelflag = 1 or branchCode <> :branchCode) " ;
        Query hqlQuery = accountingDataRepository.createQuery(queryString);
        hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
        hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
        hqlQuery.setParameter("chequeBookOwnCode", chequeBookOwnCode);
        hqlQuery.setParameter("branchCode", branchCode);
        
        long count = (long) hqlQuery.uniqueResult();
        if(count>0)
        	return false;
        
        return true;
    }
    
	/**
	 * Deletes every cheque row (position 2) whose entryClubCode matches. It has no transaction
	 * settings of its own and relies on the caller's transaction.
	 */
	public void deleteCheques(int entryClubCode) {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String queryString = " DELETE AccountsChequebook WHERE  compCode=:compCode AND tenantCode=:tenantCode  and entryClubPosition = 2 and entryClubCode =:entryClubCode " ;
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("entryClubCode", entryClubCode);

		hqlQuery.executeUpdate();
	}
	
	   
	    /**
	     * Overwrites the whole narration of the row with this ownCode. getChequeDetails shows the
	     * first 90 characters as the remark and anything after that as the reason.
	     */
	    @Override
		@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED,  readOnly = false)
	    public void updateRemark(final int chequeOwnCode, String narration ) {
	    	TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
	    	String queryString = " UPDATE AccountsChequebook SET narration =:narration where compCode=:compCode AND tenantCode=:tenantCode  and ownCode = :chequeOwnCode " ;
	        Query hqlQuery = accountingDataRepository.createQuery(queryString);
	        hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
	        hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
	        hqlQuery.setParameter("chequeOwnCode", chequeOwnCode);
	        hqlQuery.setParameter("narration", narration);
	        hqlQuery.executeUpdate();
	    }
	    
	    
	    @Override
		@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	    public void removeSupplier(final int chequeOwnCode) {
	    	TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
	    	String queryString = " UPDATE AccountsChequebook SET givenAsPdc = false,givenToAccount = 0 where compCode=:compCode AND tenantCode=:tenantCode  and ownCode = :chequeOwnCode" ;
	        Query hqlQuery = accountingDataRepository.createQuery(queryString);
	        hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
	        hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
	        hqlQuery.setParameter("chequeOwnCode", chequeOwnCode);
	        hqlQuery.executeUpdate();
	    }
	    
	    
	    @Override
		@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	    public boolean cancelCheque(final int chequeOwnCode, final String narration) {
	    	TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
	    	String queryString = "";
	    	boolean allowToCancel = chequeHasTransaction(chequeOwnCode);
	    	if(!allowToCancel)
	    		return false;
	    	
	    	boolean isCancelled = chequeIsCancelledOrNot(chequeOwnCode);
	    	// Cancel
	    	if(!isCancelled)
	    		queryString = " UPDATE AccountsChequebook SET  cancelflag = 1 , narration =:narration  where compCode=:compCode AND tenantCode=:tenantCode  and ownCode = :chequeBookOwnCode ";
	    	else
	    		queryString = " UPDATE AccountsChequebook SET  cancelflag = 0 , narration =:narration  where compCode=:compCode AND tenantCode=:tenantCode  and ownCode = :chequeBookOwnCode ";
	        Query hqlQuery = accountingDataRepository.createQuery(queryString);
	        hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
	        hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
	        hqlQuery.setParameter("chequeBookOwnCode", chequeOwnCode);
	        hqlQuery.setParameter("narration", narration);
	        hqlQuery.executeUpdate();
	         return true;
	    }
	    
	    /**
	     * Returns false when the cheque's transactionOwnCode is positive, and true when it is zero
	     * or below. For an ownCode with no row, uniqueResult returns null and the unboxing cast
	     * throws.
	     */
	    public boolean chequeHasTransaction(final int chequeOwnCode) {
	    	TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
	    	String queryString =  "select  transactionOwnCode from AccountsChequebook  where compCode=:compCode AND tenantCode=:tenantCode  and ownCode = :chequeBookOwnCode ";
		        Query hqlQuery = accountingDataRepository.createQuery(queryString);
		        hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		        hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		        hqlQuery.setParameter("chequeBookOwnCode", chequeOwnCode);
		        long trasactionOwnCode = (long) hqlQuery.uniqueResult();
		        if(trasactionOwnCode>0)
		        	return false;
	        
	        return true;
		        
	    }
	    
	    /**
	     * Returns the stored cancelflag of the row. As with chequeHasTransaction, an ownCode with
	     * no matching row makes the unboxing cast throw.
	     */
	    public boolean chequeIsCancelledOrNot(final int chequeOwnCode) {
	    	TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
	    	String queryString =  "select  cancelflag from AccountsChequebook  where compCode=:compCode AND tenantCode=:tenantCode  and ownCode = :chequeBookOwnCode ";
		        Query hqlQuery = accountingDataRepository.createQuery(queryString);
		        hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		        hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		        hqlQuery.setParameter("chequeBookOwnCode", chequeOwnCode);
		       
	        return  (boolean) hqlQuery.uniqueResult();
	      
		        
	    }
	
	    @Override
		@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	    public int updateSupplierToCheque(final int chequeOwnCode, final int supplierCode) {
	    	TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
	    	String queryString =" UPDATE AccountsChequebook SET  givenAsPdc = true ,givenToAccount =:supplierCode where compCode=:compCode AND tenantCode=:tenantCode  and ownCode = :chequeOwnCode ";
	        Query hqlQuery = accountingDataRepository.createQuery(queryString);
	        hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
	        hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
	        hqlQuery.setParameter("chequeOwnCode", chequeOwnCode);
	        hqlQuery.setParameter("supplierCode", supplierCode);
	        return hqlQuery.executeUpdate();
	    }
	    
	    
	    /**
	     * Records one transfer with today's date, the number range, both branches and the bank,
	     * and docNo fixed at 1. getBranchwieTransferedDetails reports the row's ownCode as its
	     * document number.
	     */
	    public void maintainBranchwiseTransferHistory(long startingNo, long endingNo, int fromBrachNo, int toBranchNo, int ourBankCode) {
	   	 BranchwiseTransferedChequesHistory b = new BranchwiseTransferedChequesHistory();
	   	 TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
	   	b.setDate(dateUtility.getLocalDate());
	   	b.setEndingChequeNo(endingNo);
	   	b.setStartingChequeNo(startingNo);
	   	b.setFromBranch(fromBrachNo);
	   	b.setToBranch(toBranchNo);
	   	b.setOurBankCode(ourBankCode);
	   	b.setDocNo(1L);
	   	b.setCompCode(tenantIdentity.getCompCode());
	   	b.setTenantCode(tenantIdentity.getTenantCode());
	   	accountingDataRepository.save(b);
	   
	    }
	    
	    
	    @Override
		@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	    public void  updateBranch(final RequestData requestData) {
	    	if(requestData == null) {
	    		throw new AcmeException(" Expected request parameters not received ");
	    	}
	    	Map<String,Object> extraRequestParam = requestData.getParams();
	    	List<String> keysToValidateList = new ArrayList<String>(); 
	    	keysToValidateList.add("ownCode");
	    	keysToValidateList.add("startingNo");
	    	keysToValidateList.add("endingNo");
	    	keysToValidateList.add("fromBranchNo");
	    	keysToValidateList.add("toBranchNo");
	    	keysToValidateList.add("ourBankCode");
	    	ValidatorService.validateKeysExistsInMap(extraRequestParam,keysToValidateList);
	 	    int ownCode=0;
	    	long startingNo=0;
	    	long endingNo=0;
	    	int fromBrachNo=0;
	    	int toBranchNo=0;
	    	int ourBankCode=0;
	    	
	    	ownCode=(Integer) extraRequestParam.get("ownCode");
	    	// The numbers are read through toString, so Integer, Long or numeric String values all
	    	// work. The branch and bank codes, by contrast, must be Integer.
	    	startingNo = Long.valueOf(extraRequestParam.get("startingNo").toString());
	    	endingNo = Long.valueOf(extraRequestParam.get("endingNo").toString());
	    	fromBrachNo=(Integer) extraRequestParam.get("fromBranchNo");
	    	toBranchNo=(Integer) extraRequestParam.get("toBranchNo");
	    	ourBankCode=(Integer) extraRequestParam.get("ourBankCode");
	    	
	    	TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
	    	String queryString =" UPDATE AccountsChequebook SET  branchCode =:toBranchNo  where compCode=:compCode AND tenantCode=:tenantCode and entryClubPosition = 2 and  chequeNo  between :startingNo and :endingNo and bankAccountCode =:ourBankCode";
	    										
			Query hqlQuery = accountingDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
			hqlQuery.setParameter("toBranchNo", toBranchNo);
			hqlQuery.setParameter("startingNo", startingNo);
			hqlQuery.setParameter("endingNo", endingNo);
			hqlQuery.setParameter("ourBankCode", ourBankCode);
			 hqlQuery.executeUpdate();
			 // The history row is saved in the same transaction as the update, so a failure in
			 // either one rolls back both.
			 maintainBranchwiseTransferHistory( startingNo,  endingNo, fromBrachNo,  toBranchNo,  ourBankCode);
		}

	    
	    /**
	     * Lists the transfers of one bank where the branch was either the source or the
	     * destination, oldest first. Two joins to LocationMaster resolve both branch names, and
	     * either name comes back null when no location matches.
	     */
	    @Override
		public List<Map<String, Object>> getBranchwieTransferedDetails( final int ourBankCode, final int branchCode ) {
		   
			String hqlDayWiseQueryBuilder = " SELECT a.date As date ,a.ownCode AS docNo,  a.startingChequeNo As startingChequeNo,a.endingChequeNo as endingChequeNo,  l.name As fromBranch,l1.name As toBranch  from BranchwiseTransferedChequesHistory a  left join LocationMaster l on  a.fromBranch = l.id.masterCode and a.compCode = l.id.compCode and a.tenantCode = l.id.tenantCode  left join LocationMaster l1 on  a.toBranch = l1.id.masterCode and a.compCode = l1.id.compCode and a.tenantCode = l1.id.tenantCode  where a.compCode =:compCode and a.tenantCode =:tenantCode and ourBankCode =:ourBankCode and (a.fromBranch =:branchCode Or a.toBranch =:branchCode) order by a.date ";

			Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder);
			hqlQuery.setParameter("ourBankCode", ourBankCode);
			hqlQuery.setParameter("branchCode", branchCode);
			hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			List<Map<String, Object>> branchwiseTrransferedRecords = hqlQuery.list();
			return branchwiseTrransferedRecords;
	    }
	   
	    /**
	     * Counts the cheque rows of the bank numbered within the range that currently sit at
	     * fromBrachNo. The ownCode argument is not part of the query.
	     */
	    public long checkGivenChequeRangePresentInchequeBook(int ownCode, long sartingNo, long endingNo, int fromBrachNo, int ourBankCode) {
	    	TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
	    	String queryString = " SELECT count(*) FROM AccountsChequebook   Where compCode=:compCode AND tenantCode=:tenantCode  and entryclubPosition = 2 and  chequeNo between :startingNo  and :endingNo and branchCode =:fromBrachNo and bankAccountCode =:ourBankCode ";
	    	Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
	    	hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
	    	hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
	    	hqlQuery.setParameter("startingNo", sartingNo);
	    	hqlQuery.setParameter("endingNo", endingNo);
	    	hqlQuery.setParameter("fromBrachNo", fromBrachNo);
	    	hqlQuery.setParameter("ourBankCode", ourBankCode);
	    	long availableCheques = (long) hqlQuery.uniqueResult();
	    	return availableCheques;
	   }
	    
	    
	 
	    /**
	     * Returns the book ownCode when the whole range can be transferred. Otherwise it returns
	     * -1 when the range is missing or incomplete at the source branch, -2 when the range spans
	     * more than one book, and -3 when any cheque is cancelled or linked to a transaction. For
	     * example, 1001 to 1010 all in book 57, unused and at branch 2, returns 57.
	     */
	    @Override
	    public int chequeTransferValidation(final RequestData requestData) {
	    	if(requestData == null) {
	    		throw new AcmeException(" Expected request parameters not received ");
	    	}
 	    	Map<String,Object> extraRequestParam = requestData.getParams();
	    	List<String> keysToValidateList = new ArrayList<String>(); 
	       	keysToValidateList.add("startingNo");
	    	keysToValidateList.add("endingNo");
	    	keysToValidateList.add("fromBranchNo");
	    	keysToValidateList.add("ourBankCode");
	    	ValidatorService.validateKeysExistsInMap(extraRequestParam,keysToValidateList);
	    	long startingNo=0;
	    	long endingNo=0;
	    	int fromBrachNo=0;
	    	int ourBankCode=0;
	    	
	    	startingNo = Long.valueOf(extraRequestParam.get("startingNo").toString());
	    	endingNo = Long.valueOf(extraRequestParam.get("endingNo").toString());
	    	fromBrachNo=(Integer) extraRequestParam.get("fromBranchNo");
	    	ourBankCode=(Integer) extraRequestParam.get("ourBankCode");
	    	
	      TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
	        String queryString = " SELECT ownCode as ownCode,entryClubCode as entryClubCode,transactionOwnCode as transactionOwnCode,  cancelflag as cancelflag,branchCode as branchCode FROM AccountsChequebook   Where compCode=:compCode AND tenantCode=:tenantCode  and entryclubPosition = 2 and  chequeNo  between :startingNo and :endingNo  and bankAccountCode =:ourBankCode and branchCode =:fromBrachNo " ;
	         
	        Query hqlQuery = accountingDataRepository.createQuery(queryString);
	        hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
	        hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
	        hqlQuery.setParameter("fromBrachNo", fromBrachNo);
	        hqlQuery.setParameter("startingNo", startingNo);
	        hqlQuery.setParameter("endingNo", endingNo);
	        hqlQuery.setParameter("ourBankCode", ourBankCode);
	        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
	         
	        List<Map<String, Object>> availableCheques = hqlQuery.list(); 
	        if(availableCheques.size() == 0)
	        	 return -1; // ranged cheques not found.
	        
	        // The first row's book is the reference that every other row must match.
	        int firstEntryClubCode = (int)availableCheques.get(0).get("entryClubCode");
	        boolean allowToTransfer = false;
	         for (Map<String, Object> map : availableCheques) {
				int  entryClubCode = (Integer) map.get("entryClubCode");
				 boolean  cancelFlag = (boolean)map.get("cancelflag");
				 long  transactionOwnCode = (long)map.get("transactionOwnCode");
				 int branchCode = (int)map.get("branchCode");
				if (entryClubCode != firstEntryClubCode )
					return -2;  
				 // Checks run row by row, so the first failing row decides whether the result is
				 // -2 or -3.
				 if(cancelFlag || transactionOwnCode !=0 )
						return -3;
			}
			 // The count must cover every number in the inclusive range. For example, 1001 to 1010
			 // gives 10; if only 8 of those numbers are at the branch, the count is 8 and the
			 // result is -1.
			 long total = endingNo  - startingNo + 1;
			 long cout = checkGivenChequeRangePresentInchequeBook(firstEntryClubCode,startingNo, endingNo, fromBrachNo, ourBankCode);
			if (total != cout )
				return -1; 
			  
	        return firstEntryClubCode;
	    }
	    
	    
	    /**
	     * "supplierValidation" checks both the cancel flag and the transaction link, while
	     * "cancelValidation" checks only the transaction link. Any other value returns 0, and a
	     * null value throws on equals. The result is 1 for a cancelled cheque, checked first, 2
	     * for a linked transaction, and 0 otherwise.
	     */
	    @Override
	    public int validateCheque(final int chequeBookOwnCode, final String validatationOn ) {
	    	boolean chequeIsCancelled = false;    
	    	boolean hasNotTransaction = true;
	    	if(validatationOn.equals("supplierValidation")) {
	    		chequeIsCancelled = chequeIsCancelledOrNot(chequeBookOwnCode);
	    		hasNotTransaction = chequeHasTransaction(chequeBookOwnCode);
	    	}
	    	if(validatationOn.equals("cancelValidation")) {
	    		hasNotTransaction = chequeHasTransaction(chequeBookOwnCode);
	    	}
	    	  
	    	 
			if (chequeIsCancelled)
				return 1; // User cannot add supplier as this cheque is cancelled
			if(!hasNotTransaction)
				return 2; // Transact cheque cannot be cancelled
			
			
			 
	        
	      return 0; //"No validation error found";
	    }
}
