/*
 * Supplies, for each tax-return report section, a list of column headings and a map of field keys
 * in the same order. Each section has a getColList method that builds a new ArrayList of heading
 * labels and a getColMap method that builds a new LinkedHashMap in which every key and its value
 * are the same string. LinkedHashMap iterates in insertion order, so the n-th map entry sits at
 * the same position as the n-th heading, and every list and map pair shown has the same length.
 * The methods shown read no fields and return new collections on each call, so they can be called
 * in any order and the results can be changed without affecting later calls.
 */
package com.acme.accounting.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service bean. The methods shown keep no state between calls, so one
 * shared instance gives the same results to every caller.
 */
@Service
public class GstrExcelReportServiceImpl  extends BaseTransactionServiceForAccount implements GstrExcelReportService {

	/**
	 * Builds 12 headings for the B2B section, covering party identity, place of supply, HSN, bill
	 * number and date, value, rate and the four tax amounts. Its order matches getColMapB2B
	 * position for position, for example index 0 "GSTIN/UIN" with key "GSTIN" and index 11 "Cess"
	 * with "cessAmount".
	 */
	@Override
	public List<String> getColListB2B() {
		
		List<String> keysList = new ArrayList<String>();
		
		// Each add(index, value) uses an index equal to the list's current size, so it appends.
		// Skipping an index throws IndexOutOfBoundsException. Reusing an index shifts every later
		// heading one place right, which breaks its alignment with the map.
		keysList.add(0, "GSTIN/UIN");
		keysList.add(1,"POS");
		keysList.add(2,"HSN Code");
		keysList.add(3, "Bill No");
		keysList.add(4, "Bill Date");
		keysList.add(5,"Invoice Value");
		keysList.add(6, "Rate");
		keysList.add(7,"Taxable Value");
		keysList.add(8, "Integrated Tax");
		keysList.add(9, "Central Tax");
		keysList.add(10, "State/UT Tax");
		keysList.add(11, "Cess");
	
		return keysList;
    }

	
	/**
	 * Returns 12 keys whose insertion order follows getColListB2B. A HashMap here would lose that
	 * order and break the positional match with the headings.
	 */
	@Override
	public Map<String, String> getColMapB2B() {
		
			
        final Map<String, String> colMap = new LinkedHashMap<String, String>();
        
        
        // Putting a key that is already present replaces its value but keeps its first position. A
        // duplicate key would therefore add no column and leave the map one entry shorter than the
        // heading list.
        colMap.put("GSTIN","GSTIN");
        colMap.put("pos", "pos");
        colMap.put("hsnCode", "hsnCode");
        colMap.put("invoiceNo", "invoiceNo");
        colMap.put("invoiceDate", "invoiceDate");
        colMap.put("invoiceValue", "invoiceValue");
        colMap.put("rate", "rate");
        colMap.put("taxableAmount", "taxableAmount");
        colMap.put("igstAmount", "igstAmount");
        colMap.put("cgstAmount", "cgstAmount");
        colMap.put("sgstAmount", "sgstAmount");
        colMap.put("cessAmount", "cessAmount");   
   
		return colMap;
	
	}
	
	
	
/**
 * Builds 9 headings for B2CL. It has no party-identity column and no central or state tax columns,
 * so of the taxes only integrated tax and cess remain, at indices 7 and 8.
 */
@Override
	public List<String> getColListB2CL() {
		
	List<String> keysList = new ArrayList<String>();
		
				
	    // The list starts at index 0 with "POS" here, so every later index is one lower than its
	    // position in the B2B list.
	    keysList.add(0,"POS");
		keysList.add(1, "HSN Code");
		keysList.add(2, "Bill No");
		keysList.add(3, "Bill Date");
		keysList.add(4, "Invoice Value");
		keysList.add(5, "Rate");
		keysList.add(6, "Taxable Value");
		keysList.add(7, "Integrated Tax");
		keysList.add(8, "Cess");
	
		return keysList;
	
    }

	
	/**
	 * Returns 9 keys aligned with getColListB2CL. For example, position 7 is "igstAmount",
	 * matching the heading "Integrated Tax", and there are no "cgstAmount" or "sgstAmount"
	 * entries.
	 */
	@Override
	public Map<String, String> getColMapB2CL() {
		
			
       final Map<String, String> colMap = new LinkedHashMap<String, String>();
        
       
        
        colMap.put("pos", "pos");
        colMap.put("hsnCode", "hsnCode");
        colMap.put("invoiceNo", "invoiceNo");
        colMap.put("invoiceDate", "invoiceDate");
        colMap.put("invoiceValue", "invoiceValue");
        colMap.put("rate", "rate");
        colMap.put("taxableAmount", "taxableAmount");
        colMap.put("igstAmount", "igstAmount");
        colMap.put("cessAmount", "cessAmount");  
   
	    return colMap;
	
	}
	
	
	/**
	 * Builds 11 headings for B2CS, the B2B set without its leading "GSTIN/UIN" column. Every
	 * heading therefore sits one index lower than in getColListB2B.
	 */
	@Override
	public List<String> getColListB2CS() {
	  List<String> keysList = new ArrayList<String>();
	
		
		keysList.add(0,"POS");
		keysList.add(1, "HSN Code");
		keysList.add(2, "Bill No");
		keysList.add(3, "Bill Date");
		keysList.add(4, "Invoice Value");
		keysList.add(5, "Rate");
		keysList.add(6, "Taxable Value");
		keysList.add(7, "Integrated Tax");
		keysList.add(8, "Central Tax");
		keysList.add(9, "State/UT Tax");
		keysList.add(10, "Cess");
		
	
		return keysList;
	
    }

	
	/**
	 * Returns 11 keys, the B2B key set without "GSTIN", in the same order as getColListB2CS.
	 */
	@Override
	public Map<String, String> getColMapB2CS() {
			
		final Map<String, String> colMap = new LinkedHashMap<String, String>();
        
        
        colMap.put("pos", "pos");
        colMap.put("hsnCode", "hsnCode");
        colMap.put("invoiceNo", "invoiceNo");
        colMap.put("invoiceDate", "invoiceDate");
        colMap.put("invoiceValue", "invoiceValue");
        colMap.put("rate", "rate");
        colMap.put("taxableAmount", "taxableAmount");
        colMap.put("igstAmount", "igstAmount");
        colMap.put("cgstAmount", "cgstAmount");
        colMap.put("sgstAmount", "sgstAmount");
        colMap.put("cessAmount", "cessAmount");   

   
		return colMap;
	
	}
	
	
	/**
	 * Builds 10 headings for advances received. There is no "Invoice Value" column, and "Rate"
	 * comes before the amount, so the shape differs from the invoice sections.
	 */
	@Override
	public List<String> getColListAdvanceRecieved() {
		 List<String> keysList = new ArrayList<String>();
			
			// "Place Of State" is the heading at position 0, paired with the key "pos" in the
			// matching map.
			keysList.add(0,"Place Of State");
			keysList.add(1, "HSN Code");
			keysList.add(2, "Bill No");
			keysList.add(3,"Bill Date");
			keysList.add(4,"Rate");
			// "Gross Advance" at index 5 is paired with the key "taxableAmount", the sixth entry
			// of getColMapAdvanceRecieved.
			keysList.add(5,"Gross Advance");
			keysList.add(6,"Integrated Tax");
			keysList.add(7,"Central Tax");
			keysList.add(8,"State/UT Tax");
			keysList.add(9,"Cess");
		
			return keysList;
	    }

		
		/**
		 * Returns 10 keys aligned with getColListAdvanceRecieved. Position 4 holds "rate" and
		 * position 5 "taxableAmount", matching "Rate" and "Gross Advance".
		 */
		@Override
		public Map<String, String> getColMapAdvanceRecieved() {
			
				
	       final Map<String, String> colMap = new LinkedHashMap<String, String>();
	        
	       
	        
	        colMap.put("pos", "pos");
	        colMap.put("hsnCode", "hsnCode");
	        colMap.put("invoiceNo", "invoiceNo");
	        colMap.put("invoiceDate", "invoiceDate");
	        colMap.put("rate", "rate");
	        colMap.put("taxableAmount", "taxableAmount");
	        colMap.put("igstAmount", "igstAmount");
	        colMap.put("cgstAmount", "cgstAmount");
	        colMap.put("sgstAmount", "sgstAmount");
	        colMap.put("cessAmount", "cessAmount");		
	        		
	    return colMap;
		
	}

		
		
		
	/**
	 * Builds the same 10 headings as getColListAdvanceRecieved, but in a separate list, so a
	 * change made to one section's returned list has no effect on the other.
	 */
	@Override
	public List<String> getColListAdvanceAdjusted() {
		 List<String> keysList = new ArrayList<String>();
			
			keysList.add(0,"Place Of State");
			keysList.add(1, "HSN Code");
			keysList.add(2, "Bill No");
			keysList.add(3,"Bill Date");
			keysList.add(4,"Rate");
			keysList.add(5,"Gross Advance");
			keysList.add(6,"Integrated Tax");
			keysList.add(7,"Central Tax");
			keysList.add(8,"State/UT Tax");
			keysList.add(9,"Cess");
		
			return keysList;
	    }

		
		/**
		 * Returns the same 10 keys in the same order as getColMapAdvanceRecieved. Any column
		 * change must be made in both the heading list and this map to keep their positions
		 * matched.
		 */
		@Override
		public Map<String, String> getColMapAdvanceAdjusted() {
			
			   final Map<String, String> colMap = new LinkedHashMap<String, String>();
		        
		        
		        
		        colMap.put("pos", "pos");
		        colMap.put("hsnCode", "hsnCode");
		        colMap.put("invoiceNo", "invoiceNo");
		        colMap.put("invoiceDate", "invoiceDate");
		        colMap.put("rate", "rate");
		        colMap.put("taxableAmount", "taxableAmount");
		        colMap.put("igstAmount", "igstAmount");
		        colMap.put("cgstAmount", "cgstAmount");
		        colMap.put("sgstAmount", "sgstAmount");
		        colMap.put("cessAmount", "cessAmount");		
		        	
		   return colMap;
		
		}
		
		

	
		/**
		 * Builds 13 headings for the HSN summary. The first eight describe the bill and its tax
		 * amounts; the last five describe place of supply, HSN and unit quantities. There is no
		 * cess column.
		 */
		@Override
		public List<String> getColListHSNSummary() {
			
			List<String> keysList = new ArrayList<String>();
			
			keysList.add(0, "Bill No");
			keysList.add(1,"Bill Date");
			keysList.add(2, "Invoice Value");
			keysList.add(3,"Rate");
			keysList.add(4,"Taxable Value");
			keysList.add(5,"Integrated Tax");
			keysList.add(6, "Central Tax");
			keysList.add(7, "State/UT Tax");
		
			// Indices continue from 8 to 12 without a gap, so each add still appends, and the
			// second group of headings lines up with the map's entries from "pos" onward.
			keysList.add(8,"POS");
			keysList.add(9, "HSN Code");
			keysList.add(10, "Description");
			keysList.add(11, "UQC");
			keysList.add(12,"Total Quantity");
		
			return keysList;
		
	    }

		
		/**
		 * Returns 13 keys aligned with getColListHSNSummary. The first eight match bill and tax
		 * headings; the rest map "POS" to "pos" and "HSN Code" to "hsnCode".
		 */
		@Override
		public Map<String, String> getColMapHSNSummary() {
						
		       final Map<String, String> colMap = new LinkedHashMap<String, String>();
		        
		               
		       colMap.put("invoiceNo", "invoiceNo");
		       colMap.put("invoiceDate", "invoiceDate");
		       colMap.put("invoiceValue", "invoiceValue");
		       colMap.put("rate", "rate");
		       colMap.put("taxableAmount", "taxableAmount");
		       colMap.put("igstAmount", "igstAmount");
		       colMap.put("cgstAmount", "cgstAmount");
		       colMap.put("sgstAmount", "sgstAmount");
		        	
		       colMap.put("pos", "pos");
		       colMap.put("hsnCode", "hsnCode");
		       // The quantity headings line up by position: "Description" at 10 with
		       // "uqcdescription", "UQC" at 11 with "uqccode" and "Total Quantity" at 12 with
		       // "uqcqty".
		       colMap.put("uqcdescription","uqcdescription");
		       colMap.put("uqccode", "uqccode");
		       colMap.put("uqcqty", "uqcqty");
		           
		        return colMap;
			
		  }
	
	        /**
	         * Builds 6 headings for the document issue section, covering document nature, serial
	         * range, totals, cancelled or missing count, and a description.
	         */
	        @Override
	        public List<String> getColListDocumentIssue() {
	        
	        List<String> keysList = new ArrayList<String>();
	        	
				// The label keeps its trailing space as part of the string, so any code comparing
				// heading text must match it exactly.
				keysList.add(0, "Nature Of Document ");
				keysList.add(1, "SrNo From");
				keysList.add(2, "SrNo To");
				keysList.add(3, "Total No Of Invoices");
				keysList.add(4, "No Of Cancel/Missing Invoices");
				
				keysList.add(5, "Description");
	 			return keysList;
		
	    }

		
		/**
		 * Returns 6 keys aligned with getColListDocumentIssue. None of the invoice or tax keys
		 * used by the other sections appear here.
		 */
		@Override
		public Map<String, String> getColMapDocumentIssue() {
						
		       final Map<String, String> colMap = new LinkedHashMap<String, String>();
		        
		               
		       
		        	
		       colMap.put("natureDoc", "natureDoc");
		       colMap.put("srNoFrom", "srNoFrom");
		       colMap.put("srNoTo", "srNoTo");
		       colMap.put("totalNo", "totalNo");
		       // "No Of Cancel/Missing Invoices" at heading index 4 is paired with the key
		       // "cancelled" at map position 4.
		       colMap.put("cancelled", "cancelled");
		       
		       
		       colMap.put("description", "description");
				       		           
		        return colMap;
			
		  }

				

		
	
	/**
	 * Builds 13 headings for credit and debit notes in the CDNUR section. It lists the supplier
	 * bill's number and date before the note's own GSTIN, number and date, and of the taxes it
	 * carries only integrated tax and cess.
	 */
	@Override
	public List<String> getColListCDNUR() {
		
		List<String> keysList = new ArrayList<String>();
		
		keysList.add(0, "GSTIN");
		keysList.add(1, "HSN Code");
		keysList.add(2, "Supplier Bill No");
		keysList.add(3, "Supplier Bill Date");
		// The note columns sit at indices 4 to 6, between the supplier bill columns and the value
		// columns.
		keysList.add(4, "Note GSTIN");
		keysList.add(5, "Note No");
		keysList.add(6, "Note Date");
		keysList.add(7, "Invoice Value");
		keysList.add(8, "Rate");
		// "Tax Value" is paired with the key "taxableAmount" at map position 9.
		keysList.add(9, "Tax Value");
		keysList.add(10, "Integrated Tax");
		keysList.add(11, "Cess");
		keysList.add(12,"POS");
	
		return keysList;
    }
	
	/**
	 * Returns 13 keys aligned with getColListCDNUR. The referenced bill uses the "original" keys
	 * and the note itself uses the plain invoice keys.
	 */
	@Override
	public Map<String, String> getColMapCDNUR() {
		
        final Map<String, String> colMap = new LinkedHashMap<String, String>();
        
        
        colMap.put("GSTIN", "GSTIN");
        colMap.put("hsnCode", "hsnCode");
        // "Supplier Bill No" at heading index 2 is paired with "originalInvoiceNo", while "Note
        // No" at index 5 is paired with "invoiceNo".
        colMap.put("originalInvoiceNo", "originalInvoiceNo");
        colMap.put("originalDocDate", "originalDocDate");
        colMap.put("noteGSTIN", "noteGSTIN");
        colMap.put("invoiceNo", "invoiceNo");
        colMap.put("invoiceDate", "invoiceDate");
        colMap.put("invoiceValue", "invoiceValue");
        colMap.put("rate", "rate");
        colMap.put("taxableAmount", "taxableAmount");
        colMap.put("igstAmount", "igstAmount");
        colMap.put("cessAmount", "cessAmount");
        colMap.put("pos", "pos");
        
        return colMap;
	
	}	

	
	/**
	 * Builds 15 headings for CDNR. These are the CDNUR headings with "Central Tax" and "State/UN
	 * Tax" inserted after integrated tax, which moves "Cess" to 13 and "POS" to 14.
	 */
	@Override
	public List<String> getColListCDNR() {
		
					
		List<String> keysList = new ArrayList<String>();
		
		keysList.add(0, "GSTIN");
		keysList.add(1, "HSN Code");
		keysList.add(2, "Supplier Bill No");
		keysList.add(3, "Supplier Bill Date");
		keysList.add(4, "Note GSTIN");
		keysList.add(5, "Note No");
		keysList.add(6, "Note Date");
		keysList.add(7, "Invoice Value");
		keysList.add(8, "Rate");
		keysList.add(9, "Tax Value");
		keysList.add(10, "Integrated Tax");
		keysList.add(11, "Central Tax");
		keysList.add(12, "State/UN Tax");
		keysList.add(13, "Cess");	
		keysList.add(14,"POS");
	
		return keysList;
    }
	
	
	/**
	 * Returns 15 keys, the CDNUR keys with "cgstAmount" and "sgstAmount" inserted after
	 * "igstAmount", keeping the same positions as getColListCDNR.
	 */
	@Override
	public Map<String, String> getColMapCDNR() {
		
       final Map<String, String> colMap = new LinkedHashMap<String, String>();
        
        colMap.put("GSTIN", "GSTIN");
        colMap.put("hsnCode", "hsnCode");
        colMap.put("originalInvoiceNo", "originalInvoiceNo");
        colMap.put("originalDocDate", "originalDocDate");
        colMap.put("noteGSTIN", "noteGSTIN");
        colMap.put("invoiceNo", "invoiceNo");
        colMap.put("invoiceDate", "invoiceDate");
        colMap.put("invoiceValue", "invoiceValue");
        colMap.put("rate", "rate");
        colMap.put("taxableAmount", "taxableAmount");
        colMap.put("igstAmount", "igstAmount");
        colMap.put("cgstAmount", "cgstAmount");
        colMap.put("sgstAmount", "sgstAmount");
        colMap.put("cessAmount", "cessAmount");	
        colMap.put("pos", "pos");
      
        return colMap;
	
	}
	
	
	
	
	/**
	 * Builds 21 headings for the inward B2B section. The own bill number and date come first
	 * (indices 2 and 3), then the supplier's bill number, date and name (4 to 6), followed by
	 * values, taxes, place of supply, ITC columns and a description.
	 */
	@Override
	public List<String> getColListGstr2B2B() {
		
		List<String> keysList = new ArrayList<String>();
		
		keysList.add(0, "GSTIN/UIN");
		keysList.add(1, "HSN Code");
		keysList.add(2, "Bill No");
		keysList.add(3, "Bill Date");
		keysList.add(4, "Supplier Bill No");
		keysList.add(5, "Supplier Bill Date");
		keysList.add(6, "Supplier Name");
		keysList.add(7, "Invoice Value");
		keysList.add(8, "Rate");
		keysList.add(9, "Taxable Value");
		keysList.add(10, "Integrated Tax");
		keysList.add(11, "Central Tax");
		keysList.add(12, "State/UT Tax");
		keysList.add(13, "Cess");	
		keysList.add(14,"POS");
		// Indices 15 to 19 form the ITC block: an eligibility flag followed by availed amounts for
		// each tax.
		keysList.add(15,"Eligible For ITC");
		keysList.add(16,"Availed ITC Integrated Tax");
		keysList.add(17,"Availed ITC Central Tax");
		keysList.add(18,"Availed ITC State/UT Tax");
		keysList.add(19,"Availed ITC Cess");
		keysList.add(20,"Description");		
		
		return keysList;
    }

	
		

	/**
	 * Returns 21 keys aligned with getColListGstr2B2B. The last entry, "voucherType" at position
	 * 20, is paired with the heading "Description".
	 */
	@Override
	public Map<String, String> getColMapGstr2B2B() {
		
         final Map<String, String> colMap = new LinkedHashMap<String, String>();
        
        colMap.put("GSTIN", "GSTIN");
        colMap.put("hsnCode", "hsnCode");
        colMap.put("invoiceNo", "invoiceNo");
        colMap.put("invoiceDate", "invoiceDate");
        // The supplier's bill uses the "original" keys, so "Supplier Bill No" at index 4 pairs
        // with "originalInvoiceNo" and "Supplier Bill Date" at 5 pairs with "originalDocDate".
        colMap.put("originalInvoiceNo", "originalInvoiceNo");
        colMap.put("originalDocDate", "originalDocDate");
        colMap.put("supplierName", "supplierName");
        colMap.put("invoiceValue", "invoiceValue");
        colMap.put("rate", "rate");
        colMap.put("taxableAmount", "taxableAmount");
        colMap.put("igstAmount", "igstAmount");
        colMap.put("cgstAmount", "cgstAmount");
        colMap.put("sgstAmount", "sgstAmount");
        colMap.put("cessAmount", "cessAmount");	
        colMap.put("pos", "pos");
        
        // Keys ending in 1 hold the availed ITC amounts and pair with headings 16 to 19. They must
        // stay distinct from the unsuffixed tax keys, because a repeated key would replace the
        // earlier entry instead of adding a column.
        colMap.put("eligibleITC", "eligibleITC");
        colMap.put("igstAmount1", "igstAmount1");
        colMap.put("cgstAmount1","cgstAmount1");
        colMap.put("sgstAmount1", "sgstAmount1");
        colMap.put("cessAmount1", "cessAmount1");
        colMap.put("voucherType","voucherType");
        
        return colMap;
	
	}	

	
	
	/**
	 * Builds 11 headings for nil-rated inward supplies. There are no HSN, rate or tax amount
	 * columns, and a "GST Type" column comes before the description.
	 */
	@Override
	public List<String> getColListGstr2NillRated() {

			
			List<String> keysList = new ArrayList<String>();
			
			keysList.add(0, "GSTIN/UIN");
			keysList.add(1, "Bill No");
			keysList.add(2, "Bill Date");
			keysList.add(3, "Supplier Bill No");
			keysList.add(4, "Supplier Bill Date");
			keysList.add(5,"Supplier Name");
			keysList.add(6, "Invoice Value");
			keysList.add(7, "Taxable Value");
			keysList.add(8, "POS");
			keysList.add(9, "GST Type");
			keysList.add(10,"Description");			
			
			
			
			return keysList;
	    }

	/**
	 * Returns 11 keys aligned with getColListGstr2NillRated. "gstType" at position 9 matches "GST
	 * Type", and "voucherType" at 10 matches "Description".
	 */
	@Override
	public Map<String, String> getColMapGstr2NillRated() {

           final Map<String, String> colMap = new LinkedHashMap<String, String>();
            
            		
            		
            colMap.put("GSTIN","GSTIN");
            colMap.put("invoiceNo", "invoiceNo");
            colMap.put("invoiceDate", "invoiceDate");
            colMap.put("originalInvoiceNo", "originalInvoiceNo");
            colMap.put("originalDocDate", "originalDocDate");
            colMap.put("supplierName", "supplierName");
            colMap.put("invoiceValue", "invoiceValue");
            colMap.put("taxableAmount", "taxableAmount");
            colMap.put("pos", "pos");
            colMap.put("gstType", "gstType");
            colMap.put("voucherType", "voucherType");  
       
    		return colMap;
	
    }
	
	
	
	/**
	 * Builds the same 21 headings in the same order as getColListGstr2B2B, in a new list, so a
	 * change to B2B headings does not reach this section unless it is repeated here.
	 */
	@Override
	public List<String> getColListGstr2B2C() {

			
		List<String> keysList = new ArrayList<String>();
			
			keysList.add(0, "GSTIN/UIN");
			keysList.add(1, "HSN Code");
			keysList.add(2, "Bill No");
			keysList.add(3, "Bill Date");
			keysList.add(4, "Supplier Bill No");
			keysList.add(5, "Supplier Bill Date");
			keysList.add(6, "Supplier Name");
			keysList.add(7, "Invoice Value");
			keysList.add(8, "Rate");
			keysList.add(9, "Taxable Value");
			keysList.add(10, "Integrated Tax");
			keysList.add(11, "Central Tax");
			keysList.add(12, "State/UT Tax");
			keysList.add(13, "Cess");	
			keysList.add(14,"POS");
			keysList.add(15,"Eligible For ITC");
			keysList.add(16,"Availed ITC Integrated Tax");
			keysList.add(17,"Availed ITC Central Tax");
			keysList.add(18,"Availed ITC State/UT Tax");
			keysList.add(19,"Availed ITC Cess");
		    keysList.add(20,"Description");	
		
			return keysList;
	    }

		/**
		 * Returns the same 21 keys as getColMapGstr2B2B, including the ITC keys ending in 1 and
		 * "voucherType" in the last position under "Description".
		 */
		@Override
		public Map<String, String> getColMapGstr2B2C() {

           final Map<String, String> colMap = new LinkedHashMap<String, String>();
            
            colMap.put("GSTIN", "GSTIN");
            colMap.put("hsnCode", "hsnCode");
            colMap.put("invoiceNo", "invoiceNo");
            colMap.put("invoiceDate", "invoiceDate");
            colMap.put("originalInvoiceNo", "originalInvoiceNo");
            colMap.put("originalDocDate", "originalDocDate");
            colMap.put("supplierName", "supplierName");
            colMap.put("invoiceValue", "invoiceValue");
            colMap.put("rate", "rate");
            colMap.put("taxableAmount", "taxableAmount");
            colMap.put("igstAmount", "igstAmount");
            colMap.put("cgstAmount", "cgstAmount");
            colMap.put("sgstAmount", "sgstAmount");
            colMap.put("cessAmount", "cessAmount");	
            colMap.put("pos", "pos");
            
            colMap.put("eligibleITC", "eligibleITC");
            colMap.put("igstAmount1", "igstAmount1");
            colMap.put("cgstAmount1","cgstAmount1");
            colMap.put("sgstAmount1", "sgstAmount1");
            colMap.put("cessAmount1", "cessAmount1");
            colMap.put("voucherType","voucherType");
            
    		return colMap;
	
    }
	
	
	

		/**
		 * Builds 22 headings for inward credit and debit notes in CDNR. These are the outward CDNR
		 * headings with "Supplier Name" added at index 4, and the ITC block and "Description"
		 * added after "POS".
		 */
		@Override
		public List<String> getColListGSTR2CDNR() {
			
			
			
		List<String> keysList = new ArrayList<String>();
			
			keysList.add(0, "GSTIN");
			keysList.add(1, "HSN Code");
		
			// The index goes from 1 straight to 2 across the blank line, so the supplier columns
			// still append in sequence.
			keysList.add(2, "Supplier Bill No");
			keysList.add(3, "Supplier Bill Date");
            keysList.add(4, "Supplier Name");
			keysList.add(5, "Note GSTIN");
			keysList.add(6, "Note No");
			keysList.add(7, "Note Date");
			keysList.add(8, "Invoice Value");
			keysList.add(9, "Rate");
			keysList.add(10, "Tax Value");
			keysList.add(11, "Integrated Tax");
		    keysList.add(12, "Central Tax");
			keysList.add(13, "State/UN Tax");
			keysList.add(14, "Cess");	
			keysList.add(15,"POS");
			keysList.add(16,"Eligible For ITC");
			keysList.add(17,"Availed ITC Integrated Tax");
			keysList.add(18,"Availed ITC Central Tax");
			keysList.add(19,"Availed ITC State/UT Tax");
			keysList.add(20,"Availed ITC Cess");
		    keysList.add(21,"Description");		
			
			return keysList;
	    }

	
		
		
		

		/**
		 * Returns 22 keys aligned with getColListGSTR2CDNR. For example, "supplierName" is at
		 * position 4, "noteGSTIN" at 5, the ITC keys at 16 to 20 and "voucherType" at 21.
		 */
		@Override
		public Map<String, String> getColMapGSTR2CDNR() {
			
			
             final Map<String, String> colMap = new LinkedHashMap<String, String>();
            
            colMap.put("GSTIN", "GSTIN");
            colMap.put("hsnCode", "hsnCode");
            colMap.put("originalInvoiceNo", "originalInvoiceNo");
            colMap.put("originalDocDate", "originalDocDate");
            colMap.put("supplierName", "supplierName");
            colMap.put("noteGSTIN", "noteGSTIN");
            colMap.put("invoiceNo", "invoiceNo");
            colMap.put("invoiceDate", "invoiceDate");
            colMap.put("invoiceValue", "invoiceValue");
            colMap.put("rate", "rate");
            colMap.put("taxableAmount", "taxableAmount");
            colMap.put("igstAmount", "igstAmount");
            colMap.put("cgstAmount", "cgstAmount");
            colMap.put("sgstAmount", "sgstAmount");
          	            
            colMap.put("cessAmount", "cessAmount");	
            colMap.put("pos", "pos");
        
            colMap.put("eligibleITC", "eligibleITC");
            colMap.put("igstAmount1", "igstAmount1");
            colMap.put("cgstAmount1","cgstAmount1");
            colMap.put("sgstAmount1", "sgstAmount1");
            colMap.put("cessAmount1", "cessAmount1");
            colMap.put("voucherType","voucherType");
            
    		return colMap;
	
		}
		
		
	
		/**
		 * Builds the same 22 headings as getColListGSTR2CDNR, in a separate list.
		 */
		@Override
		public List<String> getColListGSTR2CDNUR() {
			
			
			List<String> keysList = new ArrayList<String>();
				
				keysList.add(0, "GSTIN");
				keysList.add(1, "HSN Code");
			
				keysList.add(2, "Supplier Bill No");
				keysList.add(3, "Supplier Bill Date");
	            keysList.add(4, "Supplier Name");
				keysList.add(5, "Note GSTIN");
				keysList.add(6, "Note No");
				keysList.add(7, "Note Date");
				keysList.add(8, "Invoice Value");
				keysList.add(9, "Rate");
				keysList.add(10, "Tax Value");
				keysList.add(11, "Integrated Tax");
			    keysList.add(12, "Central Tax");
				keysList.add(13, "State/UN Tax");
				keysList.add(14, "Cess");	
				keysList.add(15,"POS");
				keysList.add(16,"Eligible For ITC");
				keysList.add(17,"Availed ITC Integrated Tax");
				keysList.add(18,"Availed ITC Central Tax");
				keysList.add(19,"Availed ITC State/UT Tax");
				keysList.add(20,"Availed ITC Cess");
			    keysList.add(21,"Description");	
				
				return keysList;
		    }

		
		
		
		
		

			/**
			 * Returns the same 22 keys as getColMapGSTR2CDNR. The count must stay at 22 to match
			 * getColListGSTR2CDNUR, so adding a key here needs a heading at the same position
			 * there.
			 */
			@Override
			public Map<String, String> getColMapGSTR2CDNUR() {
				
				
                 final Map<String, String> colMap = new LinkedHashMap<String, String>();
                
                colMap.put("GSTIN", "GSTIN");
                colMap.put("hsnCode", "hsnCode");
                colMap.put("originalInvoiceNo", "originalInvoiceNo");
                colMap.put("originalDocDate", "originalDocDate");
                colMap.put("supplierName", "supplierName");
                colMap.put("noteGSTIN", "noteGSTIN");
                colMap.put("invoiceNo", "invoiceNo");
                colMap.put("invoiceDate", "invoiceDate");
                colMap.put("invoiceValue", "invoiceValue");
                colMap.put("rate", "rate");
                colMap.put("taxableAmount", "taxableAmount");
                colMap.put("igstAmount", "igstAmount");
                colMap.put("cgstAmount", "cgstAmount");
                colMap.put("sgstAmount", "sgstAmount");
              	            
                colMap.put("cessAmount", "cessAmount");	
                colMap.put("pos", "pos");
            
                colMap.put("eligibleITC", "eligibleITC");
                colMap.put("igstAmount1", "igstAmount1");
                colMap.put("cgstAmount1","cgstAmount1");
                colMap.put("sgstAmount1", "sgstAmount1");
                colMap.put("cessAmount1", "cessAmount1");
                colMap.put("voucherType","voucherType");    
                return colMap;
		
			}
		
			
			
			
			/**
			 * Builds 12 headings for the first 3B section: identity, bill number and date, value,
			 * rate, the four tax amounts, place of supply and a description.
			 */
			@Override
			public List<String> getColListGstr3B() {
				
			List<String> keysList = new ArrayList<String>();
				
				
				keysList.add(0, "GSTIN/UIN");
			    keysList.add(1, "Bill No");
				keysList.add(2, "Bill Date");
				keysList.add(3, "Invoice Value");
				keysList.add(4, "Rate");
				keysList.add(5, "Taxable Value");
				keysList.add(6, "Intergrated Tax");
				keysList.add(7, "Central Tax");
				keysList.add(8, "State/UT Tax Tax");
				keysList.add(9, "Cess");	
				keysList.add(10,"POS");
			    keysList.add(11,"Description");	
			
				return keysList;
		    }

			
			
			
			
			
			
			/**
			 * Returns 12 keys aligned with getColListGstr3B. Unlike the inward maps, the last key
			 * is "description" rather than "voucherType", and there are no HSN or ITC keys.
			 */
			@Override
			public Map<String, String> getColMapGstr3B() {
				
			final Map<String, String> colMap = new LinkedHashMap<String, String>();
	            
	            
	            colMap.put("GSTIN", "GSTIN");
	            colMap.put("invoiceNo", "invoiceNo");
	            colMap.put("invoiceDate", "invoiceDate");
	            colMap.put("invoiceValue", "invoiceValue");
	            colMap.put("rate", "rate");
	            colMap.put("taxableAmount", "taxableAmount");
	            colMap.put("igstAmount", "igstAmount");
	            colMap.put("cgstAmount", "cgstAmount");
	            colMap.put("sgstAmount", "sgstAmount");
	              	            
	            colMap.put("cessAmount", "cessAmount");	
	            colMap.put("pos", "pos");
	            
	             colMap.put("description", "description");
	         	
			
	    		return colMap;
			
			}

			

			/**
			 * Builds the same 12 headings as getColListGstr3B, in a separate list, so each 3B
			 * section can be changed on its own.
			 */
			@Override
			public List<String> getColListGstr3B2() {
			
				List<String> keysList = new ArrayList<String>();
				
				keysList.add(0, "GSTIN/UIN");
			    keysList.add(1, "Bill No");
				keysList.add(2, "Bill Date");
				keysList.add(3, "Invoice Value");
				keysList.add(4, "Rate");
				keysList.add(5, "Taxable Value");
				keysList.add(6, "Intergrated Tax");
				keysList.add(7, "Central Tax");
				keysList.add(8, "State/UT Tax Tax");
				keysList.add(9, "Cess");	
				keysList.add(10,"POS");
			    keysList.add(11,"Description");	
		
				return keysList;
		    }

			
			
			/**
			 * Returns the same 12 keys as getColMapGstr3B. "description" stays last to match the
			 * heading at index 11.
			 */
			@Override
			public Map<String, String> getColMapGstr3B2() {
				

			final Map<String, String> colMap = new LinkedHashMap<String, String>();
	            
	            
	            colMap.put("GSTIN", "GSTIN");
	            colMap.put("invoiceNo", "invoiceNo");
	            colMap.put("invoiceDate", "invoiceDate");
	            colMap.put("invoiceValue", "invoiceValue");
	            colMap.put("rate", "rate");
	            colMap.put("taxableAmount", "taxableAmount");
	            colMap.put("igstAmount", "igstAmount");
	            colMap.put("cgstAmount", "cgstAmount");
	            colMap.put("sgstAmount", "sgstAmount");
	              	            
	            colMap.put("cessAmount", "cessAmount");	
	            colMap.put("pos", "pos");
	            
	             colMap.put("description", "description");
	        
				
	    		return colMap;
				
			
			
			}

			

			
			
			/**
			 * Builds the same 12 headings as getColListGstr3B, in a new list on each call.
			 */
			@Override
			public List<String> getColListGstr3B3() {
				
				List<String> keysList = new ArrayList<String>();
				
				keysList.add(0, "GSTIN/UIN");
			    keysList.add(1, "Bill No");
				keysList.add(2, "Bill Date");
				keysList.add(3, "Invoice Value");
				keysList.add(4, "Rate");
				keysList.add(5, "Taxable Value");
				keysList.add(6, "Intergrated Tax");
				keysList.add(7, "Central Tax");
				keysList.add(8, "State/UT Tax Tax");
				keysList.add(9, "Cess");	
				keysList.add(10,"POS");
			    keysList.add(11,"Description");	
				               
				return keysList;
		    }

			
			
			
			
			
			/**
			 * Returns the same 12 keys in the same order as getColMapGstr3B. "pos" is at position
			 * 10, matching the heading "POS".
			 */
			@Override
			public Map<String, String> getColMapGstr3B3() {
				
				final Map<String, String> colMap = new LinkedHashMap<String, String>();
		            
		            
		            colMap.put("GSTIN", "GSTIN");
		            colMap.put("invoiceNo", "invoiceNo");
		            colMap.put("invoiceDate", "invoiceDate");
		            colMap.put("invoiceValue", "invoiceValue");
		            colMap.put("rate", "rate");
		            colMap.put("taxableAmount", "taxableAmount");
		            colMap.put("igstAmount", "igstAmount");
		            colMap.put("cgstAmount", "cgstAmount");
		            colMap.put("sgstAmount", "sgstAmount");
		              	            
		            colMap.put("cessAmount", "cessAmount");	
		            colMap.put("pos", "pos");
		            
		             colMap.put("description", "description");
		        
				
		    		return colMap;
			}

				

			/**
			 * Builds the same 12 headings as the other 3B sections. As elsewhere, the indices run
			 * from 0 to 11 without gaps.
			 */
			@Override
			public List<String> getColListGstr3B4() {
				
				List<String> keysList = new ArrayList<String>();
				
				keysList.add(0, "GSTIN/UIN");
			    keysList.add(1, "Bill No");
				keysList.add(2, "Bill Date");
				keysList.add(3, "Invoice Value");
				keysList.add(4, "Rate");
				keysList.add(5, "Taxable Value");
				keysList.add(6, "Intergrated Tax");
				keysList.add(7, "Central Tax");
				keysList.add(8, "State/UT Tax Tax");
				keysList.add(9, "Cess");	
				keysList.add(10,"POS");
			    keysList.add(11,"Description");	
		
			    return keysList;
		    }

			
			
			/**
			 * Returns the same 12 keys as the other 3B maps, in the order of getColListGstr3B4,
			 * with "igstAmount", "cgstAmount" and "sgstAmount" at positions 6 to 8.
			 */
			@Override
			public Map<String, String> getColMapGstr3B4() {
			
				final Map<String, String> colMap = new LinkedHashMap<String, String>();
	            
	            
	            colMap.put("GSTIN", "GSTIN");
	            colMap.put("invoiceNo", "invoiceNo");
	            colMap.put("invoiceDate", "invoiceDate");
	            colMap.put("invoiceValue", "invoiceValue");
	            colMap.put("rate", "rate");
	            colMap.put("taxableAmount", "taxableAmount");
	            colMap.put("igstAmount", "igstAmount");
	            colMap.put("cgstAmount", "cgstAmount");
	            colMap.put("sgstAmount", "sgstAmount");
	              	            
	            colMap.put("cessAmount", "cessAmount");	
	            colMap.put("pos", "pos");
	            
	             colMap.put("description", "description");	     
			
	    		return colMap;
						
			}
	
	
}
