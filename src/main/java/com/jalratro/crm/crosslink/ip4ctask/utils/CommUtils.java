/*
 * Static helpers that turn business codes into database IDs, and check strings, dates and numbers
 * for the crosslink tasks. Most lookups take a NamedStatement from the caller, prepare one of the
 * SQL constants on it, bind a named parameter, read only the first row and close the ResultSet but
 * not the statement. getIntfUserId, getCustNum and getUnitHierId instead open their own statement
 * on the TxUnit connection and close it themselves. A missing row is handled in three ways:
 * getUserId, getProdId and getProdClsId throw, getUnitCode returns an empty string, and the other
 * lookups return null. The interface user's ID is cached in a static field that all callers share.
 */
package com.jalratro.crm.crosslink.ip4ctask.utils;

import com.crosslink.ip4c.common.Configure;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordField;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.RecordSetHelper;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.plant.WaiterFactory;
import com.jalratro.workbench.config.homeintf.SysCodeHome;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/** 公共方法类 
*/
public class CommUtils {
	
	/**
	 * Joins SYS_PRSNL_OWNER, SYS_PRSNL and SYS_USER, so a personnel code yields a row only if it
	 * has an owner link and a user record with the same ID under that owner. getUserId and
	 * getIntfUserId both use this query.
	 */
	private static final String SELECT_USER_ID = "SELECT A.OWNER_ID, C.USER_ID"+//
            ", B.PRSNL_CODE AS USER_CODE, A.PRSNL_NUM AS USER_NUM"+//
            ", B.SURNAME, B.GIVEN_NAME, B.FULL_NAME AS USER_NAME"+//
            ", B.GENDER, B.ID_TYPE, B.ID_NUM"+// 
            ", B.OFFICE_NUM, B.MOBILE_NUM, B.HOME_NUM, B.FAX_NUM, B.TLGP_NUM"+//
            ", B.EMAIL_ADDR, B.IM_ID, B.SHARED"+//
            ", B.CTRL_UNIT_ID FROM ("+// 
            "(("+// 
            "(SYS_PRSNL_OWNER A INNER JOIN SYS_PRSNL B ON (A.PRSNL_ID = B.PRSNL_ID))"+// 
            " INNER JOIN SYS_USER C ON (A.OWNER_ID = C.OWNER_ID AND A.PRSNL_ID = C.USER_ID)"+// 
            "))"+//
            ") WHERE B.PRSNL_CODE = :USER_CODE ";
	
	/**
	 * Has no WHERE clause; getUnitId and getUnitCode each append their own filter.
	 */
	private static final String SELECT_SYS_UNIT = "SELECT UNIT_ID, UNIT_CODE FROM SYS_UNIT ";
	private static final String SELECT_PRODUCT = "SELECT PROD_ID, PROD_CLS_ID FROM PRODUCT WHERE PROD_CODE = :PROD_CODE ";
	/**
	 * Selects every column, but getProdClsId reads only PROD_CLS_ID.
	 */
	private static final String SELECT_PROD_CLS = "SELECT * FROM PROD_CLS WHERE PROD_CLS_CODE = :PROD_CLS_CODE ";
	
	//员工
	private static final String SQL_SELECT_EMPL_ID = "SELECT A.EMPL_ID FROM (EMPLOYEE A INNER JOIN SYS_PRSNL B ON (A.EMPL_ID = B.PRSNL_ID)) WHERE B.PRSNL_CODE = :CODE";
	
	//门店
	private static final String SQL_SELECT_SHOP_ID = "SELECT A.SHOP_ID FROM (SHOP A INNER JOIN SYS_UNIT B ON (A.SHOP_ID = B.UNIT_ID)) WHERE B.UNIT_CODE = :CODE";
	
	//SYS_PRSNL
	private static final String SQL_SELECT_PRSNL_ID = "SELECT PRSNL_ID FROM SYS_PRSNL WHERE PRSNL_CODE = :CODE";
	
	//客户信息
	private static final String SELECT_CUST_NUM = "SELECT Y.PRSNL_NUM AS CUST_NUM "+//
													"FROM (CUST A INNER JOIN SYS_PRSNL_OWNER Y ON (A.CUST_ID = Y.PRSNL_ID AND A.OWNER_ID = Y.OWNER_ID))"+//
													" WHERE A.CUST_ID =:CUST_ID AND A.OWNER_ID =:OWNER_ID ";
	/**
	 * Has no filter or ORDER BY; getUnitHierId keeps whichever row the database returns first.
	 */
	private static final String SQL_SELECT_UNIT_HIER_ID = "SELECT UNIT_HIER_ID FROM SYS_UNIT_HIER";
	/**
	 * 根据用户的code查询用户ID、num等信息
	 * @param st
	 * @param userCode
	 * @throws Exception
	 */
	public static BigDecimal getUserId(NamedStatement st, String userCode) throws Exception {
		BigDecimal userId = null;
		st.prepare(SELECT_USER_ID);
		st.setString("USER_CODE", userCode);
		ResultSet rs = st.executeQuery();
		// Only the first matching row is used; any further rows for the same code are ignored.
		if (rs.next()) {
			userId = rs.getBigDecimal("USER_ID");
			rs.close();
			return userId;
		}
		rs.close();
		// Reached only when no row matches, so the caller gets an exception naming the code rather
		// than a null ID.
		throw new Exception(String.format("用户：【%s】不存在", userCode));
	}
	
	/**
	 * 根据Code查询单位ID
	 * 
	 * @param st
	 * @param unitCode
	 * @return
	 * @throws Exception
	 */
	public static BigDecimal getUnitId(NamedStatement st, String unitCode) throws Exception {
		st.prepare(SELECT_SYS_UNIT + " WHERE UNIT_CODE = :UNIT_CODE ");
		st.setString("UNIT_CODE", unitCode);
		ResultSet rs = st.executeQuery();
		BigDecimal unitId = null;
		if (rs.next()) {
			unitId = rs.getBigDecimal("UNIT_ID");
			rs.close();
			return unitId;
		}
		rs.close();
		// Null here means no unit has this code, so callers must check the result before using it.
		return unitId;
	}

	/**
	 * 根据ID查询单位CODE
	 *
	 * @param st
	 * @param unitId
	 * @return
	 * @throws SQLException
	 */
	public static String getUnitCode(NamedStatement st, BigDecimal unitId) throws SQLException {
		st.prepare(SELECT_SYS_UNIT + " WHERE UNIT_ID = :UNIT_ID ");
		st.setBigDecimal("UNIT_ID", unitId);
		ResultSet rs = st.executeQuery();
		// The empty string is kept when no unit has this ID, so callers cannot tell that case
		// apart from a null column by checking for null.
		String unitCode = "";
		if (rs.next()) {
			unitCode = rs.getString("UNIT_CODE");
		}
		rs.close();
		return unitCode;
	}
	
	/**
	 * 商品代码查询ID
	 * @param st
	 * @param prodCode
	 * @return
	 * @throws Exception
	 */
	public static BigDecimal getProdId(NamedStatement st, String prodCode) throws Exception {
		st.prepare(SELECT_PRODUCT);
		st.setString("PROD_CODE", prodCode);
		ResultSet rs = st.executeQuery();
		if (rs.next()) {
			BigDecimal prodId = rs.getBigDecimal("PROD_ID");
			rs.close();
			return prodId;
		}
		rs.close();
		throw new Exception(String.format("商品代码：【%s】不存在", prodCode));
	}

	/**
	 * 商品品种代码查询商品品种ID
	 *
	 * @param st
	 * @param prodClsCode
	 * @return
	 * @throws Exception
	 */
	public static BigDecimal getProdClsId(NamedStatement st, String prodClsCode) throws Exception {
		st.prepare(SELECT_PROD_CLS);
		st.setString("PROD_CLS_CODE", prodClsCode);
		ResultSet rs = st.executeQuery();
		if (rs.next()) {
			BigDecimal prodClsId = rs.getBigDecimal("PROD_CLS_ID");
			rs.close();
			return prodClsId;
		}
		rs.close();
		throw new Exception(String.format("商品品种代码：【%s】不存在", prodClsCode));
	}

	/**
	 * 根据门店unitCode查询门店ID
	 *
	 * @param st
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public static BigDecimal getShopId(NamedStatement st, String code) throws Exception {
		// The inner join with SHOP means that a unit code which exists but is not a shop also
		// gives null.
		st.prepare(SQL_SELECT_SHOP_ID);
		st.setString("CODE", code);
		ResultSet rs = st.executeQuery();
		BigDecimal id = null;
		if (rs.next()) {
			id = rs.getBigDecimal("SHOP_ID");
			rs.close();
			return id;
		}
		rs.close();
		return id;
	}
	
	/**
	 * 判断字符串是否为数字（整数和小数）
	 *
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		if (str == null) {
			return false;
		}

		if (str.trim().isEmpty()) {
			return false;
		}

		// This check accepts only digit characters, so a value such as "123" returns here. Signs
		// and decimal points fall through to the regex.
		boolean isInteger = StringUtils.isNumeric(str);
		if (isInteger) {
			return true;
		}

		// For example "-12.5", "+3", "7." and ".5" match. "1e3", " 12" and a lone "." do not,
		// since only the emptiness check above trims.
		Pattern pattern = Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$");
		return pattern.matcher(str).matches();
	}
	
	/**
	 * 根据所传的字段名称和字段代码判断在系统中是否存在
	 * 
	 * @param codeTypes 字段名称
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public static boolean isExistsCode(String[] codeTypes, String code) throws Exception {
		// 根据类型名称获取明细的数据集
		VariantHolder<Object[]> codeTypeList = new VariantHolder<Object[]>();
		VariantHolder<String> errMsg = new VariantHolder<String>();
		SysCodeHome sysCode = (SysCodeHome) WaiterFactory.getWaiter(SysCodeHome.class);
		// A false result from getDetailSets becomes an Exception that carries the message the
		// service wrote into errMsg.
		if (!sysCode.getDetailSets(codeTypes, codeTypeList, errMsg)) {
			throw new Exception(errMsg.value);
		}
		// Only the first detail set is searched, so codes that belong to later entries of
		// codeTypes are never checked.
		RecordSet codeDtlRs = ((RecordSet[]) codeTypeList.value)[0];
		if (codeDtlRs == null) {
			return false;
		}

		// A negative return from locate means no record in the CODE column holds this value.
		int backNum = codeDtlRs.locate(0, "CODE", code, 0);
		if (backNum < 0) {
			return false;
		}
		return true;
	}


	/**
	 * 字符串转Date类型数据
	 * 
	 * @param dateStr
	 * @return
	 * @throws Exception
	 */
	public static Date getDate(String dateStr) throws Exception {
		if (dateStr == null || dateStr.isEmpty()) {
			return null;
		}
		// A new formatter is built on each call, and it parses leniently. A month of 13 therefore
		// rolls into the next year, and text after the date part is ignored.
		return new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
	}

	/**
	 * 获取日期时间Date类型
	 *
	 * @param dateStr
	 * @return
	 * @throws Exception
	 */
	public static Date getDateTime(String dateStr) throws Exception {
		if (dateStr == null || dateStr.isEmpty()) {
			// Unlike getDate, an empty or null input gives the current time, not null.
			return new Date();
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);
	}

	/**
	 * Set by the first successful getIntfUserId call and reused after that; nothing in this class
	 * resets it.
	 */
	private static BigDecimal intfUserId;

	/**
	 * 获取接口用户ID
	 * 
	 * @return
	 * @throws SQLException
	 */
	public static BigDecimal getIntfUserId() throws SQLException {
		if (intfUserId == null) {
			// Uses its own statement on the current TxUnit connection and closes it on both the
			// found and the not-found path.
			NamedStatement st = new NamedStatement(TxUnit.getConnection());
			st.prepare(SELECT_USER_ID);
			// The user code comes from the WC_INTF entry of Configure.Ip4cTopic, the same entry
			// that isIntfUserId compares against.
			st.setString("USER_CODE", (String) Configure.Ip4cTopic.get("WC_INTF"));
			ResultSet rs = st.executeQuery();
			if (rs.next()) {
				intfUserId = rs.getBigDecimal("USER_ID");
				rs.close();
				st.close();
			} else {
				rs.close();
				st.close();
				throw new SQLException(String.format("用户：【%s】不存在", Configure.Ip4cTopic.get("WC_INTF")));
			}
		}
		return intfUserId;
	}

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private CommUtils() {
	}

	/**
	 * 关闭语句（出错时也要关闭；为空或已关闭时不做处理）
	 * 
	 * @param st
	 */
	public static void close(NamedStatement st) {
		if (st == null) {
			return;
		}
		try {
			st.close();
		} catch (SQLException e) {
			// 关闭失败不改变调用的结果
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> getRequest(Object data, Class<T> c) {
		List<T> request;
		// A List is returned as is, not copied, and must be an ArrayList for the cast to succeed.
		// Any other value, null included, is wrapped in a new list with one element. Elements are
		// not type-checked.
		if (data instanceof List) {
			request = (ArrayList<T>) data;
		} else {
			request = new ArrayList<T>();
			request.add((T) data);
		}
		return request;
	}

	
	/**
	 * 通过商品代码或ID查询商品信息
	 *
	 * @param st
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static Record getProdRecord(NamedStatement st, Object key) throws Exception {
		String prodCode = null;
		BigDecimal prodId = null;
		String where = " WHERE ";
		// A String key filters by PROD_CODE. Any other key is turned into a BigDecimal through
		// toString, so an Integer 1001 becomes PROD_ID = 1001, and a non-numeric key throws
		// NumberFormatException.
		if (key instanceof String) {
			prodCode = key.toString();
			where += "PROD_CODE = :PROD_CODE";
		} else {
			prodId = new BigDecimal(key.toString());
			where += "PROD_ID = :PROD_ID";
		}
		st.prepare("SELECT PROD_ID, PROD_CLS_ID FROM PRODUCT" + where);
		if (prodCode != null) {
			st.setString("PROD_CODE", prodCode);
		} else {
			st.setBigDecimal("PROD_ID", prodId);
		}

		RecordSet recordSet = new RecordSet();
		RecordSetHelper.loadFromResultSet(st.executeQuery(), recordSet);
		Record rc = null;
		// Returns the first loaded record, or null when the key matches no product.
		if (recordSet.recordCount() > 0) {
			rc = recordSet.getRecord(0);
		}
		return rc;
	}

	/**
	 * 根据客户的ID查询客户的NUM
	 * @param custId
	 * @param ownerId
	 * @return
	 * @throws Exception
	 */
	public static String getCustNum(BigDecimal custId,BigDecimal ownerId) throws Exception {
		NamedStatement st = new NamedStatement(TxUnit.getConnection());
		// Matches on both CUST_ID and OWNER_ID and returns null when that pair has no
		// personnel-owner row.
		st.prepare(SELECT_CUST_NUM);
		st.setBigDecimal("CUST_ID", custId);
		st.setBigDecimal("OWNER_ID", ownerId);
		ResultSet rs = st.executeQuery();
		String custNum = null;
		if (rs.next()) {
			custNum = rs.getString("CUST_NUM");
			rs.close();
			st.close();
			return custNum;
		}
		rs.close();
		st.close();
		return custNum;
	}

	/**
	 * 根据员工code查询员工ID
	 *
	 * @param st
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public static BigDecimal getEmplId(NamedStatement st, String code) throws Exception {
		st.prepare(SQL_SELECT_EMPL_ID);
		st.setString("CODE", code);
		ResultSet rs = st.executeQuery();
		BigDecimal id = null;
		if (rs.next()) {
			id = rs.getBigDecimal("EMPL_ID");
			rs.close();
			return id;
		}
		rs.close();
		return id;
	}

	/**
	 * 查询树ID
	 *
	 * @return
	 * @throws Exception
	 */
	public static String getUnitHierId() throws Exception {
		NamedStatement st = new NamedStatement(TxUnit.getConnection());
		st.prepare(SQL_SELECT_UNIT_HIER_ID);
		ResultSet rs = st.executeQuery();
		String id = null;
		if (rs.next()) {
			id = rs.getString("UNIT_HIER_ID");
			rs.close();
			st.close();
			return id;
		}
		rs.close();
		st.close();
		return id;
	}
	
	/**
	 * 判断对象是否为空（字符串去空格后为空也算空）
	 *
	 * @param obj
	 * @return
	 */
	public static boolean isNull(Object obj) {
		// For example, null and "  " give true, while "a" and the Integer 0 give false, because
		// only Strings are trimmed.
		boolean retResult = obj == null;
		if(!retResult && obj instanceof String){
			String s = String.valueOf(obj);
			if (s.isEmpty() || "".equals(s.trim())) {
				return true;
			}
			return false;
		}
		return retResult;
	}
	
	/**
	 * 将Date类型转为String类型的字符串
	 * @param date
	 * @return
	 */
	public static String dateToStr(Date date) {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    // A null date throws here, because format does not accept null.
	    return sdf.format(date);
	}
	
	/**
	 * 根据人员代码查询人员ID
	 * @param st
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public static BigDecimal getPrsnlId(NamedStatement st, String code) throws Exception {
		st.prepare(SQL_SELECT_PRSNL_ID);
		st.setString("CODE", code);
		ResultSet rs = st.executeQuery();
		BigDecimal id = null;
		if (rs.next()) {
			id = rs.getBigDecimal("PRSNL_ID");
			rs.close();
			return id;
		}
		rs.close();
		return id;
	}
	
	//日期为1970年1月1日时视为空，返回null
	public static Date getOracleDate(Date date) {
		// Only year, month and day are set on this calendar, and only those fields are compared.
		// The time of day therefore plays no part.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR,1970);
		c.set(Calendar.MONTH,Calendar.JANUARY);//1月
		c.set(Calendar.DAY_OF_MONTH,1);//1号

		Calendar d = Calendar.getInstance();
		// Fields are read in the default time zone. Any time on that local day returns null, while
		// millisecond 0 viewed from a zone west of UTC falls on the previous day and is returned
		// unchanged.
		d.setTime(date);
		boolean isEqYear = d.get(Calendar.YEAR) == c.get(Calendar.YEAR);
		boolean isEqMonth = d.get(Calendar.MONTH) == c.get(Calendar.MONTH);
		boolean isEqDay = d.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH);
        
		if(isEqYear &&isEqMonth && isEqDay) {
			return null;
		}else {
			return date;
		}
	}
	
	public static boolean isIntfUserId() throws Exception {
		String contextUserId = WaiterFactory.getSession().getContext().getUser();
		if (contextUserId == null || contextUserId.length() == 0) {
			return false;
		}
		// The session user may carry a suffix after '@'. Only the part before the first '@' is
		// compared, so "abc@x" is checked as "abc".
		String[] temps = contextUserId.split("@");
		String userId = temps[0];
		String intfCfg = (String) Configure.Ip4cTopic.get("WC_INTF");

		// The WC_INTF entry must be present, because equals is called on it.
		if (!intfCfg.equals(userId)) {
			return false;
		}
		return true;
	}
	
	public static boolean equalZero(RecordField field) throws Exception {
		BigDecimal value = field.getNumber();
		// compareTo ignores scale, so a value of 0.00 still counts as zero, which
		// BigDecimal.equals would not accept.
		if (value.compareTo(BigDecimal.ZERO) == 0) {
			return true;
		}
		return false;
	}
	
	public static boolean unequalZero(RecordField field) throws Exception { 		
		BigDecimal value = field.getNumber();
		// The exact negation of equalZero, with the same scale-free comparison.
		if (value.compareTo(BigDecimal.ZERO) != 0) {
			return true;
		}
		return false;
	}
	
}
