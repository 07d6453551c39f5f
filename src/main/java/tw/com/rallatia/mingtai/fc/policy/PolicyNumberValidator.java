package tw.com.rallatia.mingtai.fc.policy;

/**
 * Checks a number by its shape: a 10-character ID card number, a 10-character foreign ID, or 8
 * digits. Each shape has its own checksum, and anything else is invalid.
 */
public class PolicyNumberValidator {
	static private int[] WEIGHTS = {1, 2, 1, 2, 1, 2, 4, 1};
	
	static public boolean isValid(String policyNo) 
	{
		boolean valid = false;
		
		// policyNo must not be null. Upper-casing first lets the patterns and letter tables below
		// match lower-case input.
		String uPolicyNo = policyNo.toUpperCase();
		int length = uPolicyNo.length();
		// Any other length fails before the patterns are tried.
		if (length != 8 && length !=10) {
			return valid;
		}
		// ==== Check ID Card Number ====
		if (uPolicyNo.matches("^[A-Za-z][12]{1,}[0-9]{8}")) {
			valid = isValidIdNumber(uPolicyNo);
		// ==== Check Foreign ID Card Number ====
		} else if (uPolicyNo.matches("^[A-Za-z]{1}[A-Fa-f]{1}[0-9]{8}")) {
			valid = isValidForeignId(uPolicyNo);
		}
		// ==== Check Eight Digits ====
		else if (uPolicyNo.matches("[0-9]{8}")) {
			valid = isValidEightDigits(uPolicyNo);
		}
		
		return valid;
	}
	/**
	 * The check rule of ID card number
	 * @param   policyNo
	 * @return	Is Valid or not
	 */
	public static boolean isValidIdNumber(String policyNo) {
		boolean valid = false;
		if (policyNo.matches("^[A-Za-z][12]{1,}[0-9]{8}")) {
			// ---- 檢查身分證前3碼 --------------------------------------------------
			// 計數器
			int [] count;
			// 加權值
			int [] power = {1,9,8,7,6,5,4,3,2,1,1};
			String str;
			int sum, i;
			char[] idArry;
			// =====	
			String idNumber = policyNo.toUpperCase().trim();
			// The first letter is replaced by its two-digit value from count, indexed by the
			// letter minus 'A'. That gives an 11-digit string weighted by power, and the sum must
			// be a multiple of 10.
			if(Character.isLetter(idNumber.charAt(0))){
				count   = new int[] {10, 11, 12, 13, 14, 15, 16, 17, 34, 18, 19, 20, 21, 22, 35, 23, 24, 25, 26, 27, 28, 29, 32, 30, 31, 33};
				sum = idNumber.charAt(0) - 65;
				str = String.valueOf( count[sum]) + idNumber.substring( 1, idNumber.length()); 
				idArry = str.toCharArray();
				sum = 0;
				// 檢查三碼邏輯密碼是否正確
				for( i=0; i < idArry.length; i++){
					int v = Character.getNumericValue(idArry[i]);
					sum += v * power[i];
				}
			
				if( ( (sum % 10) == 0 ) )
					valid = true;
			}
		}
		
		return valid;
	}
	
	/**
	 * The check rule of Foreign ID card number
	 * @param   policyNo
	 * @return	Is Valid or not
	 */
	public static boolean isValidForeignId(String policyNo) {
		boolean valid = false;
		
		if (policyNo.matches("^[A-Za-z]{1}[A-Fa-f]{1}[0-9]{8}")) {
			policyNo = policyNo.toUpperCase();
				
			//---- 檢查第一碼英文為數字--------------------------------------------------			
			String keysOfFirstAlphabet[] = {"A","B","C","D","E","F","G","H","J","K","L","M","N","P","Q","R","S","T","U","V","W","X","Y","Z","I","O"};
			String valuesOfFirstAlphabet[] = {"10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","32","30","31","33","34","35"};
			// Builds ten digits. The first letter becomes two digits from its table, the second
			// letter A-F becomes 0-5, then come the middle seven digits. The last character is
			// left out as the check digit.
			StringBuffer sBuffer = new StringBuffer();
		
			//取得第一碼英文字
			String firstAlphabet = String.valueOf(policyNo.charAt(0));
		
			for (int i = 0; i < keysOfFirstAlphabet.length; i++) {			
				if(firstAlphabet.equals(keysOfFirstAlphabet[i])) {
					sBuffer.append(valuesOfFirstAlphabet[i]);				
					break;
				}
			}
		
			//---- 檢查第二碼英文為數字--------------------------------------------------
			String keysOfSecondAlphabet[] = {"A","B","C","D","E","F"};
			String valuesOfSecondAlphabet[] = {"0","1","2","3","4","5"};
			
			//取得第二碼英文字
			String secondAlphabet = String.valueOf(policyNo.charAt(1));
		
			for (int i = 0; i < keysOfSecondAlphabet.length; i++) {	
				if(secondAlphabet.equals(keysOfSecondAlphabet[i])) {				
					sBuffer.append(valuesOfSecondAlphabet[i]);	
					break;
				}
			}
		
			// append the digits between the second character and the check digit
			sBuffer = sBuffer.append(policyNo, 2, policyNo.length()-1);
		
			//---- 檢查前三碼邏輯密碼是否正確--------------------------------------------------
			int digitsTotalValue = 0;
			int[] weights = { 1, 9, 8, 7, 6, 5, 4, 3, 2, 1 };
			for(int i = 0; i< sBuffer.toString().length(); i++){
				String number =  String.valueOf(sBuffer.charAt(i));
				int move = weights[i];
				digitsTotalValue += Integer.valueOf(number) * move;
			}
		
			//取得第十碼檢查碼值
			String mapNumber10 = String.valueOf(policyNo.charAt(policyNo.length()-1));			
			// The expected check digit is 10 minus the last digit of the weighted sum; a sum of
			// 123 expects 7, and a sum ending in 0 expects 0.
			int verifyCode = (10 - digitsTotalValue % 10) % 10;
			int verifyCode10 =  Integer.valueOf(mapNumber10).intValue();
		
			//---- 檢查第十碼邏輯密碼是否正確--------------------------------------------------
			if(verifyCode == verifyCode10 )
				valid = true;
		}
		
		return valid;
	}
	
	/**
	 * The format check rule of Eight Digits
	 * @param   policyNo
	 * @return	Is Valid or not
	 */
	public static boolean isValidEightDigits(String policyNo) {
		boolean valid = false;
		
		if (policyNo.matches("[0-9]{8}")) {
			int sum = 0;
			int newSum;
				
			// Each digit is multiplied by its weight, and the two digits of the product are added.
			// Only weight 4 on digit 7 gives 28, whose digit sum 10 is counted as 1 or as 0. The
			// total must be a multiple of 10 in either count.
			for(int i = 0; i < WEIGHTS.length; i++){
				int iProduct = WEIGHTS[i] * Integer.parseInt(policyNo.substring(i, i+ 1));
				newSum = iProduct / 10 + iProduct % 10;
					
				if(newSum == 10){
					newSum =1;
				}
						
				sum += newSum;
			}
				
			valid = (sum % 10 == 0) || (policyNo.charAt(6) == '7' && (sum - 1) % 10 == 0);
		}
		
		return valid;
	}
}
