/*
 * Merges one ledger account into another for the current tenant and company by rewriting the rows
 * that refer to it, inside a REQUIRED transaction. Each method runs its updates in a fixed order:
 * first a native self-join update of accounts_transaction, then HQL bulk updates of other tables.
 * Every failure records a message in the caller's list and throws AcmeException, so rollbackFor
 * undoes the steps already done. The full merge also rewrites AccountsReferences, while the
 * financial-year variant limits every update to the year in the tenant identity and leaves
 * AccountsReferences alone.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.data.model.AcmeException;

import java.util.List;

import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AccountMergingInAccServiceImpl extends BaseTransactionServiceForAccount implements AccountMergingInAccService {

	@Autowired
	private AccountingDataRepository accountingDataRepository;
	


	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean accountMergingForAccEngine(Integer fromAccCode, String fromAccNm, Integer toAccCode, String toAccNm, List<String> listOfmessage) {
		boolean result = false;
		int initialMessageCount = listOfmessage.size();
		// at is every row posted to the from account; ot is each row of the same document (same
		// DocumentOwnCode) posted to another account. In one statement the from rows move to
		// toAccCode, and their counterpart rows get toAccNm as opposite account name and have
		// fromAccNm replaced in their narration. Because this is an inner join, a from row moves
		// only when its document has at least one row for another account.
		StringBuilder queryString7 = new StringBuilder(450).append(" update accounts_transaction at ")
		  .append("  join accounts_transaction ot on at.tenantCode=ot.tenantCode and at.compCode=ot.compCode ")	
		  .append("  and at.DocumentOwnCode=ot.DocumentOwnCode and ot.AccountCode!=:fromAccCode ")
		  .append(" set ot.OppositeAccountName=:toAccNm ")
		  .append(",at.AccountCode=:toAccCode ")
		  .append(" ,ot.VoucherNarration= REPLACE(ot.VoucherNarration,:fromAccNm,:narrationToAccNm)  ")
		  .append(" where at.tenantCode=:tenantCode and at.compCode=:compCode and at.AccountCode=:fromAccCode ");
		 
		// result turns true only when the update succeeds; the catch records the exception's
		// message and then throws, so the caller gets both the list entry and the exception.
		try {
			Query hqlQuery2 = accountingDataRepository.createSQLQuery(queryString7.toString());
			hqlQuery2.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery2.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			hqlQuery2.setParameter("fromAccCode", fromAccCode);
			hqlQuery2.setParameter("toAccNm", toAccNm);
			hqlQuery2.setParameter("toAccCode", toAccCode);
			// String.valueOf turns a null name into the text "null". The replacement is toAccNm
			// plus a space, so with names Cash and Bank a narration "Cash sale" becomes "Bank
			// sale".
			hqlQuery2.setParameter("fromAccNm", String.valueOf(fromAccNm));
			hqlQuery2.setParameter("narrationToAccNm", toAccNm + " ");
			hqlQuery2.executeUpdate();
			result = true;
		} catch (Exception ex) {
			result = false;
			listOfmessage.add("Error Occured When Update In Opposite transaction. Error " + ex.getMessage());
			throw new AcmeException("Error Occured When Update In Opposite transaction.");
		}
		
		// Stops if this method has added messages; any the caller put in the list before this
		// method ran are ignored.
		if (listOfmessage.size() > initialMessageCount) {
			return false;
		}

        // Moves account references to the new code with an HQL bulk update, across all financial
        // years.
        String query2 = "update AccountsReferences "
        		+ " set accountcode=:toAcCode "
        		+ "  where tenantCode=:tenantCode and compCode=:compCode and accountCode=:fromAcCode ";
        try {
                Query hqlQuery2 = accountingDataRepository.createQuery(query2);
                hqlQuery2.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
                hqlQuery2.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
                hqlQuery2.setParameter("toAcCode",toAccCode);
                hqlQuery2.setParameter("fromAcCode",fromAccCode);
                hqlQuery2.executeUpdate();
                result=true; 
        } catch (Exception ex) {
                result = false;
                listOfmessage.add("Error Occured When Update In Accounts References. Error " + ex.getMessage());
                throw new AcmeException("Error Occured When Update In Accounts References");
        }   
        
        if (listOfmessage.size() > initialMessageCount) {
			return false;
		}

        // Instrument details whose credit account is the merged one are re-pointed here; the
        // bank-side column follows as a separate update.
        String query3 = "update AccountsTransactionInstrumentDetail "
        		+ "set creditAccountCode=:toAcCode "
        		+ "  where tenantCode=:tenantCode and compCode=:compCode and creditAccountCode=:fromAcCode ";
        try {
                Query hqlQuery3 = accountingDataRepository.createQuery(query3);
                hqlQuery3.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
                hqlQuery3.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
                hqlQuery3.setParameter("toAcCode",toAccCode);
                hqlQuery3.setParameter("fromAcCode",fromAccCode);
                hqlQuery3.executeUpdate();
                result=true; 
        } catch (Exception ex) {
                result = false;
                listOfmessage.add("Error Occured When Update In Accounts Transaction Instrument Detail. Error " + ex.getMessage());
                throw new AcmeException("Error Occured When Update In Accounts Transaction Instrument Detail");
        } 
        
        // A second pass over the same table for the ourBankCode column; its failure text matches
        // the credit-account step, so the message alone does not tell the two apart.
        String query4 = "update AccountsTransactionInstrumentDetail "
        		+ "set ourBankCode=:toAcCode "
        		+ "  where tenantCode=:tenantCode and compCode=:compCode and ourBankCode=:fromAcCode ";
        try {
                Query hqlQuery4 = accountingDataRepository.createQuery(query4);
                hqlQuery4.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
                hqlQuery4.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
                hqlQuery4.setParameter("toAcCode",toAccCode);
                hqlQuery4.setParameter("fromAcCode",fromAccCode);
                hqlQuery4.executeUpdate();
                result=true;    
        } catch (Exception ex) {
                result = false;
                listOfmessage.add("Error Occured When Update In Accounts Transaction Instrument Detail. Error " + ex.getMessage());
                throw new AcmeException("Error Occured When Update In Accounts Transaction Instrument Detail");
        }
         
		
		// result is true here, since every failing step has already thrown.
		return result;
	}
	
	/**
	 * Same merge restricted to the financial year given by getFirmFinYearId, and without the
	 * AccountsReferences step, which this method leaves untouched.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean accountMergingForAccEngineForFinYear(Integer fromAccCode, String fromAccNm, Integer toAccCode, String toAccNm, List<String> listOfmessage) {
		boolean result = false;
		int initialMessageCount = listOfmessage.size();
		
		// The join also pairs rows by finYearCode, and toAccCode is written into the SQL text as a
		// literal instead of a bound parameter. Here the opposite account name gets a leading
		// space and the narration replacement does not: names Cash and Bank turn "Cash sale" into
		// "Bank sale" and set OppositeAccountName to " Bank".
		StringBuilder queryString7 = new StringBuilder(500).append(" update accounts_transaction at ")
		  .append("  join accounts_transaction ot on at.tenantCode=ot.tenantCode and at.compCode=ot.compCode")	
		  .append(" and at.finYearCode=ot.finYearCode")
		  .append("  and at.DocumentOwnCode=ot.DocumentOwnCode and ot.AccountCode!=:fromAccCode")
		  .append(" set ot.OppositeAccountName=:oppositeAccountName,")
		  .append("at.AccountCode=").append(toAccCode)
		  .append(" ,ot.VoucherNarration= REPLACE(ot.VoucherNarration,:fromAccNm,:toAccNm)  ")
		  .append(" where at.tenantCode=:tenantCode and at.compCode=:compCode and at.AccountCode=:fromAccCode ")
		  .append(" and at.finYearCode=:finYearCode ");
		 
		try {
			Query hqlQuery4 = accountingDataRepository.createSQLQuery(queryString7.toString());
			hqlQuery4.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery4.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			hqlQuery4.setParameter("fromAccCode", fromAccCode);
			// This step and both instrument updates below read the year from the same tenant
			// identity value, so all steps cover one year.
			hqlQuery4.setParameter("finYearCode",  accountingDataRepository.getTenantIdentity().getFirmFinYearId());
			hqlQuery4.setParameter("oppositeAccountName", " " + toAccNm);
			hqlQuery4.setParameter("fromAccNm", String.valueOf(fromAccNm));
			hqlQuery4.setParameter("toAccNm", String.valueOf(toAccNm));
			hqlQuery4.executeUpdate();
			result = true;
		} catch (Exception ex) {
			result = false;
			listOfmessage.add("Error Occured When Update In Opposite transaction. Error " + ex.getMessage());
			throw new AcmeException("Error Occured When Update In Opposite transaction.");
		}
		
		if (listOfmessage.size() > initialMessageCount) {
			return false;
		}
		
		// Credit-account re-pointing, limited to the current year's rows.
		String query3 = "update AccountsTransactionInstrumentDetail "
        		+ " set creditAccountCode=:toAcCode "
        		+ " where tenantCode=:tenantCode and compCode=:compCode and creditAccountCode=:fromAcCode and finYearCode=:finYearCode ";
        try {
                Query hqlQuery3 = accountingDataRepository.createQuery(query3);
                hqlQuery3.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
                hqlQuery3.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
                hqlQuery3.setParameter("toAcCode",toAccCode);
                hqlQuery3.setParameter("fromAcCode",fromAccCode);
                hqlQuery3.setParameter("finYearCode",accountingDataRepository.getTenantIdentity().getFirmFinYearId());
                hqlQuery3.executeUpdate();
                result=true; 
        } catch (Exception ex) {
                result = false;
                listOfmessage.add("Error Occured When Update In Accounts Transaction Instrument Detail. Error " + ex.getMessage());
                throw new AcmeException("Error Occured When Update In Accounts Transaction Instrument Detail");
        } 
        
                
 	    // Bank-account re-pointing for the same year; as in the full merge, its error text matches
 	    // the step above.
 	    String query4 = "update AccountsTransactionInstrumentDetail "
 	    		+ "set ourBankCode=:toAcCode  "
 	    		+ "  where tenantCode=:tenantCode and compCode=:compCode and ourBankCode=:fromAcCode and finYearCode=:finYearCode ";
        try {
                Query hqlQuery4 = accountingDataRepository.createQuery(query4);
                hqlQuery4.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
                hqlQuery4.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
                hqlQuery4.setParameter("toAcCode",toAccCode);
                hqlQuery4.setParameter("fromAcCode",fromAccCode);
                hqlQuery4.setParameter("finYearCode",accountingDataRepository.getTenantIdentity().getFirmFinYearId());
                hqlQuery4.executeUpdate();
                result=true;    
        } catch (Exception ex) {
                result = false;
                listOfmessage.add("Error Occured When Update In Accounts Transaction Instrument Detail. Error " + ex.getMessage());
                throw new AcmeException("Error Occured When Update In Accounts Transaction Instrument Detail");
        }
	
		return result;
	}
	

}
