/*
 * Holds a device's network, serial, clock, NTP, monitoring and port settings and converts them to
 * and from one fixed 246-byte block that ends in a one-byte CRC. writeObject appends the fields in
 * a fixed order, packing booleans into flag bytes through Binary and two-byte values high byte
 * first, then appends the CRC and rejects a block of any other length. readObject reads the same
 * order back, rewinds to check the CRC over the bytes before it, stores it as lastCrc and then
 * fires PROP_CHANGE. getTask and isSupported both describe that single block from address 0 with
 * length 246, and checkData rejects a port number shared by the user, extended, simple and Surgard
 * ports.
 */
package valtenor.mdo;

import Util.Binary;
import Util.FiredObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import valtenor.SmetException;
import valtenor.Task;

/*
 * Класс Настройки 
 * конвертирует массив байт в настройки
 * конвертирует настройки в массив байт
 */

public class Config extends FiredObject implements Serializable,SerializableSmet  {
	private static final long serialVersionUID = 12L;
	

	// Вкладки
	public static final int FIELD_USER_PORT=0;
	public static final int FIELD_SIMPLE_PORT=1;
	public static final int FIELD_EXTENDED_PORT=2;
	public static final int FIELD_GPRS_PORT=3;
	
	public static final int TAB_NET=3;
	public static final int TAB_CLOCK=4;
	public static final int TAB_MONITORING=5;
	public static final int TAB_LOGIN=6;
	public static final int FIELD_SURGARD_PORT = 7;
	

	public static final int ADDRESS_START_0=0;
	public static final int ADDRESS_STOP_0=246;
	public static final int ADDRESS_START_1=127;
	public static final int ADDRESS_STOP_2=148;
	
	public static final int FORMAT_TEL = 0x00;
	public static final int FORMAT_VISONIC = 0x01;
	public static final int FORMAT_SURGUARD_MLR2 = 0x02;
	public static final int FORMAT_RSM = 0x03;
	public static final int FORMAT_SURGUARD_MLR2E = 0x12;
	public static final int FORMAT_SURGUARD_MLR2_TCP = 0x20;
    public static final int FORMAT_SURGUARD_MLR2E_TCP = 0x30;
	
	
	/**
	 * Each IP array holds four octets as ints; writeObject emits each with os.write, which keeps
	 * only the low 8 bits, and readObject replaces the whole array with a new one.
	 */
	private int[] addressIp = new int[4];
	private int[] maskIp = new int[4];;
	private int[] gateIp = new int[4];;
	private int[] addressDnsIp = new int[4];;
	
	// 1. Управление по сети  0..127
	private boolean enabledTcp;
	/**
	 * Stored inverted in the block: false sets DYNAMIC_IP, and a false staticAddressDnsIp likewise
	 * sets DYNAMIC_DNS.
	 */
	private boolean staticAddressIp;
	private boolean staticAddressDnsIp;
	
	private boolean controlMac;
	private boolean buzzer;
	private boolean convertIdA;
	private boolean convertEventA;
	
	private boolean simple;	
	/**
	 * Keys, login and password each fill a 12-byte slot in the block.
	 */
	private String simpleKey;
	private String extendedKey;
	
	private int simplePort;
	private int extendedPort;
	private int userPort;
	private int wwwPort;
	
	
	
	private int formatTel;
	private int format;
	private String  login;
	private String password;
	

	
	// Битовые параметры
	private int baud;
	private int parity;
	private int bitLen;
	private int bitStop;
	private int offset;
	private boolean NtpEnabled;	
	
	// 2. Время и clk
	private byte[] timeA = new byte[2];
	/**
	 * timeA and timeB are two raw bytes each; readObject fills these arrays in place, while the
	 * byte[] setters swap in new ones.
	 */
	private byte[] timeB = new byte[2];
	
	private int[] addressNtpIp = new int[4];;
	/**
	 * Signed; in the block its magnitude goes in Binary range 0..7 and its sign in SIGNE_TIMEZONE.
	 */
	private int offsetNtp;
	
	// 3. Контроль устройств
	private  int[] deviceConfig = new int[3];
	/**
	 * Sixteen bytes written as they are and read back into this same array.
	 */
	private byte[] tableCode= new byte[16];
	
	//4 Мониторинг

	private boolean pingEnabled;
	/**
	 * Written padded with spaces to 24 characters and read back as 24 bytes, padding included.
	 */
	private String addressPing;
	
	private int bufferSize;
	
	/**
	 * CRC byte of the last block that passed the check in readObject; crc holds the one computed
	 * by the last writeObject.
	 */
	private int lastCrc;
	
	private int portSurgard;
	private int  gprsLine;
	private int  ethmLine;
	/**
	 * 110 reserved bytes between ethmLine and the CRC, kept from the last read and written back
	 * unchanged.
	 */
	byte[] notUsed;
	
	

	
	/**
	 * Appends one block to os: 245 data bytes and a trailing CRC byte. saveSize marks where the
	 * block starts, so earlier content in os is left out of both the CRC and the length check.
	 */
	public void writeObject(int pos,ByteArrayOutputStream os) throws IOException {
		int saveSize = os.size();
		// Установки для сетевого соединения
		
		int[] ip = getAddressIp();
		for (int i = 0; i < 4; i++) {os.write(ip[i]);}
		ip = getMaskIp();
		for (int i = 0; i < 4; i++) {os.write(ip[i]);}
		ip = getGateIp();
		for (int i = 0; i < 4; i++) {os.write(ip[i]);}
		
		// Two-byte values go out high byte first; os.write keeps only the low 8 bits, so 8080
		// (0x1F90) becomes 0x1F then 0x90.
		os.write(getExtendedPort()>>8); os.write(getExtendedPort());
		
		// Each flag constant is a single-bit mask; with static IP and DNS, TCP enabled and only
		// the buzzer on, BUZZER_ON is the only bit set, since DYNAMIC_IP, DISABLED_TCP and
		// DYNAMIC_DNS mark the opposite state.
		Binary b = new Binary(0);
		if (!isStaticAddressIp()) 	b.set(DYNAMIC_IP);else b.unset(DYNAMIC_IP);
		if (isControlMac()) 	b.set(CONTROL_MAC); else b.unset(CONTROL_MAC);
		if (isBuzzer())			b.set(BUZZER_ON); else b.unset(BUZZER_ON);
		
		if (isSimple()) 		b.set(SIMPLE_SERVE); else b.unset(SIMPLE_SERVE);
		if (isEnabledTcp()) 	b.unset(DISABLED_TCP); else b.set(DISABLED_TCP);
		if (isPingEnabled()) 	b.set(ENABLED_PING); else b.unset(ENABLED_PING);
		if (isStaticAddressDnsIp())		b.unset(DYNAMIC_DNS); else b.set(DYNAMIC_DNS);
		if (isConvertIdA())  	b.set(CONVERT_ID_A); 	else b.unset(CONVERT_ID_A);
		os.write(b.getInt(0,8));
		
		// The key bytes go out exactly as encoded with no padding, so a key that is not 12 bytes
		// shifts every later field, while readObject always takes 12.
		os.write(getExtendedKey().getBytes());
		os.write(getFormatTel());
		os.write(getLogin().getBytes());
		os.write(getPassword().getBytes());
		os.write(getFormat());
		
		// Serial settings share one byte through Binary bit ranges; readObject unpacks that byte
		// with its own ranges for baud, bitLen, bitStop and parity.
		b = new Binary(0);
		b.setInt(0,4, getBaud());
		b.setInt(3,5, getBitLen());
		b.setInt(5,6, getBitStop());
		b.setInt(6,8, getParity());
		os.write(b.getInt(0,8));
		
		// offset shares this byte with the NTP_ON and CONVERT_EVENT_A bits.
		b = new Binary(0);
		b.setInt(0,4,getOffset());
		if (isNtpEnabled()) 	b.set(NTP_ON); else b.unset(NTP_ON);
		if (isConvertEventA())  b.set(CONVERT_EVENT_A); else b.unset(CONVERT_EVENT_A);
		os.write(b.getInt(0, 8));
		
		
		os.write(getTimeA());
		os.write(getTimeB());
		
		ip = getAddressNtpIp();
		for (int i = 0; i < 4; i++) {os.write(ip[i]);}
		b = new Binary(0);
		// Sign and magnitude: -3 goes out as magnitude 3 with SIGNE_TIMEZONE set, and readObject
		// negates it back to -3.
		b.setInt(0, 7, Math.abs(getOffsetNtp()));
		if (getOffsetNtp() < 0) {b.set(SIGNE_TIMEZONE);}else {b.unset(SIGNE_TIMEZONE);}
		os.write(b.getInt(0, 8));
		
		for (int i = 0; i < deviceConfig.length; i++) {os.write(getDeviceConfig(i));}
		
		os.write(getTableCode());
		
		os.write(getSimpleKey().getBytes());
		os.write(getSimplePort()>>8); os.write(getSimplePort());
		os.write(getUserPort()>>8); os.write(getUserPort());
		os.write(getWwwPort()>>8); os.write(getWwwPort());
		
		// A longer address is written whole, which makes the block longer than 246 bytes and fails
		// the size check.
		String s = getAddressPing();
		while (s.length()<24) s=s+' ';
		os.write(s.getBytes());
		os.write(getBufferSize()>>8); os.write(getBufferSize());
		
		ip = getAddressDnsIp();
		for (int i = 0; i < 4; i++) os.write(ip[i]);
		
		os.write(portSurgard>>8); os.write(portSurgard);
		
		
		os.write(gprsLine);
		os.write(ethmLine);
		
		// With nothing read before, 110 zero bytes fill the reserved area so the data still
		// reaches 245 bytes.
		if (notUsed == null) notUsed= new byte[110]; 
    	os.write(notUsed);
		
		// toByteArray copies the whole stream, so only the part from saveSize on, this block's
		// data, goes into the CRC.
		byte[] ba = new byte[os.size()-saveSize];
		System.arraycopy(os.toByteArray(), saveSize, ba, 0, ba.length);
		// The CRC is kept in crc and written as one byte; os.write drops all but its low 8 bits.
		int crc = Device.CRC(ba);
		setCrc(crc);
		os.write(crc);
	
		// With 12-byte strings the fields add up to 245 bytes plus the CRC, 246 in all; any other
		// length throws, after the bytes are already in os.
		if ((os.size()-saveSize) != ADDRESS_STOP_0) 			throw new  IOException("Write config error");
	}
		
	/**
	 * Reads the fields in the order writeObject wrote them. saveSize records how many bytes
	 * remained at the start, which later locates the block's first byte for the CRC check.
	 */
	public void readObject(int pos, ByteArrayInputStream is) throws IOException {
    	int saveSize = is.available();
    	// Установки для сетевого соединения 0..127
    	int[] ia = new int[4]; 
    	
    	for (int i = 0;i<4;i++) ia[i] = is.read();
    	setAddressIp(ia);
    	
    	ia = new int[4]; 
    	for (int i = 0;i<4;i++) ia[i] = is.read();
    	setMaskIp(ia);
    	
    	ia = new int[4]; 
    	for (int i = 0;i<4;i++) ia[i] = is.read();
    	setGateIp(ia);
    	
    	// The left read runs first, so it is the high byte: 0x1F then 0x90 gives 8080.
    	setExtendedPort((is.read()<<8)+is.read());
    	
    	int bt=is.read();
    	Binary b = new Binary(bt);
    	
    	// DYNAMIC_IP, DISABLED_TCP and DYNAMIC_DNS are negated back into the positive-sense
    	// fields.
    	setStaticAddressIp(!b.is(DYNAMIC_IP));
		setControlMac(b.is(CONTROL_MAC));
    	setBuzzer(b.is(BUZZER_ON));
    	
    	setSimple(b.is(SIMPLE_SERVE));
    	setEnabledTcp(!b.is(DISABLED_TCP));
    	setPingEnabled(b.is(ENABLED_PING));
    	setStaticAddressDnsIp(!b.is(DYNAMIC_DNS));
    	setConvertIdA(b.is(CONVERT_ID_A));
    	
    	
    	// Логин и пароль
    	byte[] ba=new byte[12];
    	// Strings keep all 12 bytes, any padding included, decoded with the default charset.
    	is.read(ba);
    	setExtendedKey(new String(ba));
    	setFormatTel(is.read());
    	ba=new byte[12];
    	is.read(ba);
    	setLogin(new String(ba));
    	ba=new byte[12];
    	is.read(ba);
    	setPassword(new String(ba));
    	setFormat(is.read());
    	
    	// Битовые параметры
    	bt=is.read() ;
    	b = new Binary(bt);
    	
    	setBaud(b.getInt(0,3));
    	setBitLen(b.getInt(3,5));
    	setBitStop(b.getInt(5,6));
    	setParity(b.getInt(6,8));
    	
    	// 2. Время и clk
    	
    	bt=is.read();
    	b = new Binary(bt);
    	setOffset(b.getInt(0,3));
    	setNtpEnabled(b.is(NTP_ON));
    	setConvertEventA(b.is(CONVERT_EVENT_A));
    	
    	
    	// Fills the existing timeA and timeB arrays in place rather than replacing them.
    	is.read(timeA);
    	is.read(timeB);
    	
    	ia = new int[4]; 
    	for (int i = 0;i<4;i++) ia[i] = is.read();
    	setAddressNtpIp(ia);
    	
    	bt=is.read();
    	b = new Binary(bt);
    	int offset = b.getInt(0, 7);
    	if (b.is(SIGNE_TIMEZONE)) offset = -offset;
    	setOffsetNtp(offset);
    	
    	for (int i = 0; i < deviceConfig.length; i++) setDeviceConfig(i,is.read());
    	// Параметры контроля
    	is.read(getTableCode());
    	
    	// 3. Алфавитно-цифровые коды
    	// Ключи и аддреса
    	ba=new byte[12];
    	is.read(ba);
    	setSimpleKey(new String(ba));
    	
    	setSimplePort((is.read()<<8)+is.read());
    	setUserPort((is.read()<<8)+is.read());
    	setWwwPort((is.read()<<8)+is.read());
    
    	ba = new byte[24];
    	is.read(ba);
    	// Trailing padding spaces stay in the string.
    	setAddressPing(new String(ba));
    	
    	// setBufferSize replaces values outside 32..8192 with 8192, so a stored 0 reads back as
    	// 8192.
    	setBufferSize((is.read()<<8)+is.read());
    	
    	ia = new int[4]; 
    	for (int i = 0;i<4;i++) ia[i] = is.read();
    	setAddressDnsIp(ia);
    	
    	portSurgard=(is.read()<<8)+is.read();
    	
    	gprsLine=	is.read();
    	ethmLine=	is.read();
    	
    	// Kept so that a later writeObject sends these bytes back unchanged.
    	notUsed= new byte[110]; 
    	is.read(notUsed);
    	     	
    	// The last byte of the block is its stored CRC.
    	int crc = is.read();
    	// reset returns to the mark, which is the stream start unless mark was called; skipping
    	// available minus saveSize then lands on this block's first byte. A 246-byte stream read
    	// from its start gives saveSize 246 and a skip of 0.
    	is.reset();
    	is.skip(is.available()-saveSize);
    	 // Takes every remaining byte except the last, so the CRC covers exactly the 245 data
    	 // bytes only when this block ends the stream.
    	 ba = new byte[is.available()-1];
    	is.read(ba);
    	// On a mismatch the fields are already overwritten, but lastCrc keeps its old value and
    	// PROP_CHANGE is not fired.
    	if (crc != Device.CRC(ba)) throw new  IOException("incorrect CRC");
    	setLastCrc(crc);
    	
    	// запускаем фирер "мы изнрены"
    	fire(PROP_CHANGE,null,null);
    }
	

	public static final String PROP_CHANGE="change";

	/**
	 * Returns one task for the whole block, from 0 to ADDRESS_STOP_0, with this object passed
	 * along; isSupported checks the same bounds.
	 */
	public ArrayList<Task> getTask(byte command) throws SmetException  {
		ArrayList<Task> tasks = new ArrayList<Task>();
		tasks.add(Task.getTask(command, ADDRESS_START_0, ADDRESS_STOP_0, this));
		return tasks;
	}
	
	public  boolean checkData() throws  SmetException{
	   // проверка на совпадение  	
		// userPort, extendedPort, simplePort and portSurgard must all differ. wwwPort is not
		// checked. On a clash the later field's code is reported. For example, userPort ==
		// extendedPort reports FIELD_EXTENDED_PORT.
		int[][] ia={{userPort,FIELD_USER_PORT},
					{extendedPort,FIELD_EXTENDED_PORT},
					{simplePort,FIELD_SIMPLE_PORT},
					{portSurgard,FIELD_SURGARD_PORT}};
		HashMap<Integer,Integer> key=new HashMap<Integer,Integer>();
		for (int k = 0; k <ia.length; k++) {
			// HashMap.put returns the previous value stored for that port, so a non-null result
			// means an earlier field already used it.
			if (key.put(ia[k][0],ia[k][1]) != null) 
				throw new SmetException("Same port", ia[k][1]);
		}
		
		// Never returns false; a clash shows only as the exception.
		return true;
	}

	
	/* Геттеры
	 * 
	 */
	
	public int[] getAddressIp() {
		return addressIp;
	}




	/**
	 * Keeps the caller's array; writeObject reads four entries from it.
	 */
	public void setAddressIp(int[] addressIp) {
		this.addressIp = addressIp;
	}




	public int[] getMaskIp() {
		return maskIp;
	}




	public void setMaskIp(int[] maskIp) {
		this.maskIp = maskIp;
	}




	public int[] getGateIp() {
		return gateIp;
	}




	public void setGateIp(int[] gateIp) {
		this.gateIp = gateIp;
	}




	public boolean isStaticAddressIp() {
		return staticAddressIp;
	}




	public void setStaticAddressIp(boolean staticAddressIp) {
		this.staticAddressIp = staticAddressIp;
	}




	public boolean isControlMac() {
		return controlMac;
	}





	public void setControlMac(boolean controlMac) {
		this.controlMac = controlMac;
	}





	public boolean isBuzzer() {
		return buzzer;
	}





	public void setBuzzer(boolean buzzer) {
		this.buzzer = buzzer;
	}





	public boolean isConvertIdA() {
		return convertIdA;
	}





	public void setConvertIdA(boolean convertIdA) {
		this.convertIdA = convertIdA;
	}





	public boolean isConvertEventA() {
		return convertEventA;
	}





	public void setConvertEventA(boolean convertEventA) {
		this.convertEventA = convertEventA;
	}





	public boolean isSimple() {
		return simple;
	}





	public void setSimple(boolean simple) {
		this.simple = simple;
	}





	public String getSimpleKey() {
		return simpleKey;
	}





	public void setSimpleKey(String simpleKey) {
		this.simpleKey = simpleKey;
	}





	public String getExtendedKey() {
		return extendedKey;
	}





	public void setExtendedKey(String extendedKey) {
		this.extendedKey = extendedKey;
	}





	public int getFormat() {
		return format;
	}





	public void setFormat(int format) {
		this.format = format;
	}





	public String getLogin() {
		return login;
	}





	public void setLogin(String login) {
		this.login = login;
	}

	





	public String getPassword() {
		return password;
	}





	public void setPassword(String password) {
		this.password = password;
	}





	public int getFormatTel() {
		return formatTel;
	}





	public void setFormatTel(int formatTel) {
		this.formatTel = formatTel;
	}





	public int getBaud() {
		return baud;
	}





	public void setBaud(int baud) {
		this.baud = baud;
	}





	public int getParity() {
		return parity;
	}





	public void setParity(int parity) {
		this.parity = parity;
	}





	public int getBitLen() {
		return bitLen;
	}





	public void setBitLen(int bitLen) {
		this.bitLen = bitLen;
	}





	public int getBitStop() {
		return bitStop;
	}





	public void setBitStop(int bitStop) {
		this.bitStop = bitStop;
	}





	public int getOffset() {
		return offset;
	}





	public void setOffset(int offset) {
		this.offset = offset;
	}





	public boolean isNtpEnabled() {
		return NtpEnabled;
	}





	public void setNtpEnabled(boolean ntpEnabled) {
		this.NtpEnabled = ntpEnabled;
	}





	public byte [] getTimeA() {
		return timeA;
	}
	
	/**
	 * Formatter maps a negative byte into 0..255, so {0x0A,(byte)0xF0} prints as 0A-F0.
	 */
	public String getStringTimeA() {
		return String.format("%1$02X-%2$02X", timeA[0],timeA[1]);
	}





	/**
	 * Inverse of getStringTimeA: reads hex digits at index 0-1 and 3-4, ignoring index 2, so
	 * "0A-F0" yields {0x0A,(byte)0xF0} written into the current array. A shorter string throws
	 * StringIndexOutOfBoundsException and non-hex text throws NumberFormatException.
	 */
	public void setTimeA(String timeA) {
		int i = Integer.parseInt(timeA.substring(0,2),16);
		this.timeA[0] = (byte)i;
		i = Integer.parseInt(timeA.substring(3,5),16);
		this.timeA[1] = (byte)i;
	}
	
	/**
	 * Replaces the array itself; writeObject sends it as it is, so it must hold two bytes for the
	 * block to stay 246 long.
	 */
	public void setTimeA(byte[] timeA) {
		this.timeA = timeA;
	}





	public byte [] getTimeB() {
		return timeB;
	}
	
	
	/**
	 * Same parsing and exceptions as setTimeA(String), applied to timeB.
	 */
	public void setTimeB(String timeB) {
		int i = Integer.parseInt(timeB.substring(0,2),16);
		this.timeB[0] = (byte)i;
		i = Integer.parseInt(timeB.substring(3,5),16);
		this.timeB[1] = (byte)i;
	}
	
	public void setTimeB(byte[] timeB) {
		this.timeB = timeB;
	}
	
	public String getStringTimeB() {
		return String.format("%1$02X-%2$02X", timeB[0],timeB[1]);
	}





	public int[] getAddressNtpIp() {
		return addressNtpIp;
	}





	public void setAddressNtpIp(int[] addressNtpIp) {
		this.addressNtpIp = addressNtpIp;
	}





	public int getOffsetNtp() {
		return offsetNtp;
	}





	public void setOffsetNtp(int offsetNtp) {
		this.offsetNtp = offsetNtp;
	}





	/**
	 * index must be 0..2, since the array has three slots.
	 */
	public int getDeviceConfig(int index) {
		return deviceConfig[index];
	}
	
	/**
	 * Returns the live array, so a caller's changes go into the next writeObject.
	 */
	public int[] getDeviceConfig() {
		return deviceConfig;
	}




	public void setDeviceConfig(int index,int deviceConfig) {
		this.deviceConfig[index] = deviceConfig;
	}





	public byte[] getTableCode() {
		return tableCode;
	}





	public void setTableCode(byte[] tableCode) {
		this.tableCode = tableCode;
	}





	public int getSimplePort() {
		return simplePort;
	}





	public void setSimplePort(int simplePort) {
		this.simplePort = simplePort;
	}





	public int getExtendedPort() {
		return extendedPort;
	}





	public void setExtendedPort(int extendedPort) {
		this.extendedPort = extendedPort;
	}





	public int getUserPort() {
		return userPort;
	}





	public void setUserPort(int userPort) {
		this.userPort = userPort;
	}





	public int getWwwPort() {
		return wwwPort;
	}





	public void setWwwPort(int wwwPort) {
		this.wwwPort = wwwPort;
	}
	public int getLastCrc() {
		return lastCrc;
	}
	public int[] getAddressDnsIp() {
		return addressDnsIp;
	}
	public void setAddressDnsIp(int[] addressDnsIp) {
		this.addressDnsIp = addressDnsIp;
	}
	public boolean isStaticAddressDnsIp() {
		return staticAddressDnsIp;
	}
	public void setStaticAddressDnsIp(boolean staticAddressDnsIp) {
		this.staticAddressDnsIp = staticAddressDnsIp;
	}
	public boolean isPingEnabled() {
		return pingEnabled;
	}
	public void setPingEnabled(boolean pingEnabled) {
		this.pingEnabled = pingEnabled;
	}
	public String getAddressPing() {
		return addressPing;
	}
	public void setAddressPing(String addressPing) {
		this.addressPing = addressPing;
	}
	public int getBufferSize() {
		return bufferSize;
	}
	public void setBufferSize(int bufferSize) {
		// Values outside 32..8192 become 8192: 16 and 10000 both end up as 8192, while 4096 is
		// kept.
		if  ((bufferSize < 32) || (bufferSize > 8192)) bufferSize=8192;
		this.bufferSize = bufferSize;
	}
	public void setLastCrc(int lastCrc) {
		this.lastCrc = lastCrc;
	}
	
	/**
	 * Accepts only the whole block: pos 0 with length 246 gives true, while pos 127 or any other
	 * length gives false.
	 */
	public static boolean isSupported( int pos, int	len) {
		return ((pos==ADDRESS_START_0) && (len==lengthSupported()));
	}
	
	public static int lengthSupported() {
		return ADDRESS_STOP_0;
	}


	
    /**
     * Masks for the flag byte after extendedPort; DYNAMIC_IP, DISABLED_TCP and DYNAMIC_DNS are set
     * for the opposite of their boolean fields.
     */
    private static final int DYNAMIC_IP   	 = 0x01; 
    private static final int CONTROL_MAC     = 0x02;
    private static final int BUZZER_ON    	 = 0x04;
    private static final int SIMPLE_SERVE    = 0x08; 
    
    private static final int DISABLED_TCP    	 = 0x10; 
    private static final int ENABLED_PING    	 = 0x20;
    private static final int DYNAMIC_DNS  		 = 0x40;
    private static final int CONVERT_ID_A 		 = 0x80;
    
    /**
     * NTP_ON and CONVERT_EVENT_A share a byte with offset; SIGNE_TIMEZONE is the sign bit of the
     * separate NTP offset byte.
     */
    private static final int NTP_ON 	         = 0x08; 
    private static final int CONVERT_EVENT_A      = 0x10;
    private static final int SIGNE_TIMEZONE      = 0x80;
    
    private static final int GPRS_ENABLED      = 0x01;
	
    
	public int getCrc() {
		return crc;
	}


	public void setCrc(int crc) {
		this.crc = crc;
	}


	private int crc;


	public boolean isEnabledTcp() {
		return enabledTcp;
	}


	public void setEnabledTcp(boolean enabledTcp) {
		this.enabledTcp = enabledTcp;
	}


	public int getPortSurgard() {
		return portSurgard;
	}


	public void setPortSurgard(int portSurgard) {
		this.portSurgard = portSurgard;
	}


	public int getGprsLine() {
		return gprsLine;
	}


	public void setGprsLine(int gprsLine) {
		this.gprsLine = gprsLine;
	}


	public int getEthmLine() {
		return ethmLine;
	}


	public void setEthmLine(int ethmLine) {
		this.ethmLine = ethmLine;
	}

	
}
