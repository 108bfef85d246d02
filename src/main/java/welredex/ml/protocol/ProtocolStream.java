/*
 * Client-side framing and dispatch for a request/response sync protocol carried over an
 * ISyncStream. Send methods build a ProtocolCommand, write it under the stream's write lock and
 * queue its handle and id: ordered commands go to _cmdq, while NOOP, LOG and RESTART_CONNECTION2
 * go to a separate any-order list. getResponses pops those pairs in send order, and
 * processResponse picks a parser from the command id. Each parser switches on the reply id, reads
 * the fields, keeps some (auth status, upload result, mismatched subscriptions, monitor bytes) and
 * hands them to an optional ProtocolResponseHandler. A Timer-driven liveness task, the _writeOK
 * flag and exceptions recorded through sendException together decide isHealthy, and any recorded
 * failure is thrown by the next checked call.
 */
package welredex.ml.protocol;

import welredex.ml.syncstrm.BytesSentRecvedAbstractObserver;
import welredex.ml.syncstrm.IBytesSentRecvedListener;
import welredex.ml.syncstrm.ISyncStream;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;

/**
 * @internal
 */
public class ProtocolStream extends BytesSentRecvedAbstractObserver implements 
	IBytesSentRecvedListener {	

	/**
	 * PROCESS RESPONSE <br>
	 * Process a response to the given command.
	 * @param cmd_handle 
	 * @param cmd_id
	 * @param handler handler for each possible response type.
	 * @param pstream 
	 * @throws IOException
	 */
	public ProtocolResponse processResponse(long cmd_handle,int cmd_id, ProtocolResponseHandler handler, InputStream pstream) throws IOException{
		// The response is built from the command's handle and id. The outer switch selects a
		// parser by the command that was sent, and each parser then switches on r.getId() to tell
		// which reply the server actually chose. Any command id not listed falls to the
		// OK/ERROR/UNSUPPORTED_VERSION parser. The same ProtocolResponse is returned, so the
		// caller can still inspect it after the handler has run.
		ProtocolResponse r = new ProtocolResponse(this,pstream,cmd_handle,cmd_id);
		switch (cmd_id){
			// HELLO and HELLO2 replies share one parser that expects SERV_INFO; HELLO3 has its own
			// because it expects SERV_INFO2 instead.
			case ProtocolCommand.MLCMD_HELLO:
				processHelloResponse(r,handler);
				break;
			case ProtocolCommand.MLCMD_HELLO2:
				processHelloResponse(r,handler);
				break;

			case ProtocolCommand.MLCMD_HELLO3:
				processHello3Response(r,handler);
				break;

		    case ProtocolCommand.MLCMD_RECONNECT_ID:
		    	processReconnectIdResponse(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_GOODBYE:
		    	processGoodbyeResponse(r,handler);
		    	break;
		    	
		    case ProtocolCommand.MLCMD_USER_INFO:
		    	processUserInfoResponse(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_CHANGE_PASS:
		    	processChangePassResponse(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_START_ACTIONS:
		    	processStartActionsResponse(r,handler);
		    	break;
		    	
		    case ProtocolCommand.MLCMD_END_ACTIONS:
		    	processEndActionsResponse(r,handler);
		    	break;
		 		    	
		    case ProtocolCommand.MLCMD_MONITOR_POLL:
		    	processMonitorPollResponse(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_SET_TIMEOUT:
		    	processSetTimeoutResponse(r,handler);
		    	break;

		    case ProtocolCommand.MLCMD_SUBS:
		    	processSubsResponse(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_SUBS_PROGRESS:
		    	processSubsProgressResponse(r,handler);
		    	break;

		    case ProtocolCommand.MLCMD_CHECK_SUB_OFFSETS:
		    	processCheckSubOffsets(r,handler);
		    	break;

		    case ProtocolCommand.MLCMD_TABLES:
		    	processTablesResponse(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_SCHEMA_DIGEST:
		    	processSchemaDigestResponse(r,handler);
		    	break;
		    	
		    case ProtocolCommand.MLCMD_ROWPACK_FORMAT:
		    	processRowPackFormatResponse(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_ROWPACK_TABLE_DATA:
		    	processRowPackTableData(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_START_TRANSACTION:
		    	processStartTransactionResponse(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_END_TRANSACTION:
		    	processEndTransactionResponse(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_EXPLICIT_SUBS_LDT:
		    	processExplicitSubsLDTResponse(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_DO_APPLY_UPLOAD:
		    	processDoApplyUploadResponse(r,handler);
		    	break;
		    	
		    case ProtocolCommand.MLCMD_DO_GENERATE_DOWNLOAD:
		    	processDoGenerateDownloadResponse(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_ACK_DOWNLOAD:
		    	processAckDownloadResponse(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_NACK_DOWNLOAD:
		    	processNackDownloadResponse(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_FLUSH:
		    	processFlushResponse(r,handler);
		    	break;
		    case ProtocolCommand.MLCMD_E2EE:
		    	processE2EEResponse(r,handler);
		    	break;
		    	
		    case ProtocolCommand.MLCMD_SET_AUTH_PARMS:
		    	processSetAuthParmsResponse(r,handler);
		    	break;

		    	
		    case ProtocolCommand.MLCMD_XFER:
				processXferResponse(r,handler);
				break;

			case ProtocolCommand.MLCMD_XFER_AUTH:
				processXferAuthResponse(r,handler);
				break;	

			case ProtocolCommand.MLCMD_XFER_UPLOAD_AUTH:
				processXferUploadAuthResponse(r,handler);
				break;
				
			case ProtocolCommand.MLCMD_XFER_CHECK_UPLOAD_STATE:
				processXferUploadStateResponse(r,handler);
				break;
					
			case ProtocolCommand.MLCMD_XFER_UPLOAD:
				processXferUploadResponse(r,handler);
				break;
				
			case ProtocolCommand.MLCMD_XFER_UPLOAD_COMPLETE:
				processXferUploadCompleteResponse(r,handler);
				break;
			
			default:
				processOKorErrorResponse(r,handler);
				break;
					    	
		}
		return r;
	}
	
	protected ProtocolResponse processResponse(long cmd_handle,int cmd_id, ProtocolResponseHandler handler) throws IOException{
		// Reads from the stream's current input stream; callers that need another source use the
		// public overload.
		return processResponse(cmd_handle,cmd_id,handler,_stream.getInputStream(this));
	}
		
	protected void getOKResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException
	{
		// OK carries no fields, so only the handle is passed on; with no handler the reply is
		// accepted silently.
		if (handler != null && handler.processesOK()){
			handler.processOK(r.getHandle());
		}
	}

	protected void getNoSchemaResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException
	{
		if (handler != null && handler.processesNoSchema()){
			handler.processNoSchema(r.getHandle());
		}
	}

	protected void getReconnectIdResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException
	{
		// The id is read before the handler check, so its bytes are consumed whether or not a
		// handler takes them; each parser below follows this read-first order.
		byte [] reconnectId = r.readSmallBinary();
		if (handler != null && handler.processesReconnectId()){
			handler.processReconnectId(r.getHandle(), reconnectId);
		}
	}

	
	protected void getServInfoResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException
	{
	 	// Version and info are stored in fields before notifying, so they are kept even when no
	 	// handler is given.
	 	_server_version = r.readUInt16();
		_server_info = r.readVerySmallString();
	
		if (handler != null && handler.processesServInfo()){
			handler.processServInfo(r.getHandle(),_server_version,_server_info);
		}
	}
	
	protected void getServInfo2Response(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException
	{
	 	// SERV_INFO2 overwrites the older fields, forcing the version to 1 and clearing the info
	 	// string, while its own values are passed only to the handler and are not stored.
	 	_server_version = 1;
		_server_info = null;
		// The fields must be read in exactly this order: two UInt64 version parts, then three
		// UInt8 values, then UInt16 capabilities, then a UInt32 generation limit.
		long majorVersion=r.readUInt64();
		long minorVersion=r.readUInt64();
		int patchVersion=r.readUInt8();
		int protocolVersion=r.readUInt8();
		int platformId=r.readUInt8();
		int serverCapabilities=r.readUInt16();
		long genNumLimit=r.readUInt32();
	
		if (handler != null && handler.processesServInfo2()){
			handler.processServInfo2(r.getHandle(),majorVersion,minorVersion,
					                 patchVersion,protocolVersion,platformId,
					                 serverCapabilities,genNumLimit);
		}
	}	
	
	
	protected void getAuthResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException
	{
		// Status and value stay in fields for getAuthStatus and getAuthValue. AUTH carries the
		// value as UInt16, whereas AUTH2 reads it as Int32 and adds an info string.
		_auth_status = r.readUInt16();
		_auth_value = r.readUInt16();
		if (handler != null && handler.processesAuth()){
			handler.processAuth(r.getHandle(),_auth_status,_auth_value);
		}
	}
	
	protected void getAuth2Response(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException
	{
		_auth_status = r.readUInt16();
		_auth_value = r.readInt32();
		_auth_info = r.readString();
		if (handler != null && handler.processesAuth2()){
			handler.processAuth2(r.getHandle(),_auth_status,_auth_value,_auth_info);
		}
	}
	
	protected void getMonitorInfoResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException
	{
		// The whole body becomes the new monitor buffer and replaces any bytes left unread from an
		// earlier poll. getInfoBytes and getInfoByteAsInt read from this buffer.
		byte[] monitorInfo = r.getBody();
		_buffer = new ByteArrayInputStream(monitorInfo);
		if (handler != null && handler.processesMonitorInfo()){
			handler.processMonitorInfo(r.getHandle(),monitorInfo);
		}
	}
	
	protected void getUnsupportedVersionResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException{
		if (handler != null && handler.processesUnsupportedVersion()){
			handler.processUnsupportedVersion(r.getHandle());
		}
	}
	
	protected void getErrorResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException{
		// Unlike the other parsers, an ERROR reply is never dropped. Without a handler that
		// processes errors, the code and message are thrown as ServerErrorException, so a caller
		// passing a null handler sees every server error as an exception.
		int error_code = r.readInt32();
		String error_string = r.readSmallString();
		if (handler != null && handler.processesError()){
			handler.processError(r.getHandle(),error_code,error_string);
		} else {
			throw new ServerErrorException(error_code,error_string);
		}
	}
	
	protected void getE2EEResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException{
		// The one-byte method comes first, then getBody supplies the key bytes.
		int method = r.readUInt8();
		byte[] symmetricKey = r.getBody();
		if (handler != null && handler.processesE2EE()){
			handler.processE2EE(r.getHandle(),method,symmetricKey);
		}
	}
	
	
	protected void getBadStateResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException{
		// BAD_STATE carries a single UInt16 state code.
		int bad_state = r.readUInt16();
		if (handler != null && handler.processesBadState()){
			handler.processBadState(r.getHandle(),bad_state);
		}
	}
	
	protected void getSubMismatchResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException{
		// The body is treated as a packed array of 64-bit ids. A 24-byte body gives 3 entries, and
		// a 20-byte body gives 2 with the last 4 bytes left unread. The array is kept for
		// getMismatchedSubs.
		int num_longs = r.getBodyLength() / 8;
		_mismatchedSubs = new long[num_longs];
		for (int i = 0; i < num_longs; i++){
			_mismatchedSubs[i] = r.readUInt64();
		}
		if (handler != null && handler.processesSubMismatch()){
			handler.processSubMismatch(r.getHandle(),_mismatchedSubs);
		}
	}
	
	protected void getTimeoutResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException{
		// Without a handler, the client starts its own liveness from the server's value: 60
		// seconds becomes startLiveness(60000), which runs every 30000 ms. Unlike sendSetTimeout,
		// no cap at DEFAULT_LIVENESS is applied here.
		int timeoutSeconds = r.readUInt16();
		if (handler != null && handler.processesTimeout()){
			handler.processTimeout(r.getHandle(),timeoutSeconds);
		} else {
			// default behavior is liveness auto-set
			startLiveness(timeoutSeconds * 1000);
		}
	}
	
	
	protected void getXferAuthResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException{
		int status = r.readUInt16();
		if (handler != null && handler.processesXferAuth()){
			handler.processXferAuth(r.getHandle(),status);
		}		
	}
	
	/**
	 * When fileSize is 0 nothing more is read, so applyState stays 0 and blob stays null.
	 * Otherwise a UInt16 applyState follows, then the blob: its own UInt16 length and its bytes.
	 */
	protected void getXferUploadStateResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException{
		long fileSize = r.readUInt64();
		int applyState = 0;
		byte [] blob = null;
		if (fileSize > 0){
			applyState = r.readUInt16();
			// blobSize is an unsigned 16-bit count, so the blob holds at most 65535 bytes.
			int blobSize = r.readUInt16(); // 16 bit read
			blob = new byte[blobSize];
			r.readBytes(blobSize,blob);
		}
		if (handler != null && handler.processesXferUploadState()){
			handler.processXferUploadState(r.getHandle(),fileSize,applyState,blob);
		}		
	}
	

	/**
	 *  START LIVENESS
	 */
    protected void startLiveness(int milliseconds)
    {
		// Any previous timer and task are cancelled first, so at most one liveness timer runs per
		// stream. The task is given this stream and the calling thread. The first run and the
		// period are both half the interval, so 240000 ms gives a run after 120000 ms and every
		// 120000 ms after that. An interval under 2 ms gives a zero period, which Timer.schedule
		// rejects with IllegalArgumentException. _livenessTaskFactory must already be set.
		stopLiveness();
		_livenessTimer  = new Timer();
		_livenessTask = _livenessTaskFactory.createLivenessTask(milliseconds, this, Thread.currentThread() );
		
		int pollTimeMillis = milliseconds/2;
		_livenessTimer.schedule(_livenessTask, pollTimeMillis, pollTimeMillis);
    }

    /**
     * STOP LIVENESS
     */
    private void stopLiveness()
    {
        // The task is cancelled before its timer and both are nulled, so a second call, or a call
        // before any start, does nothing.
        if ( _livenessTask != null )
        {
        	_livenessTask.cancel();
            _livenessTask = null;
        }
        if ( _livenessTimer != null )
        {
        	_livenessTimer.cancel();
            _livenessTimer = null;
        }
    }


	/**
	 * READ UPLOAD RESPONSE
	 * @param r
	 * @param handler
	 * @throws IOException
	 */
	protected void readUploadResponse(ProtocolResponse r,ProtocolResponseHandler handler) throws IOException
	{
		// Layout: one flag byte, two UInt32 timestamp parts, a UInt16 count, then that many Int32
		// generation numbers, so a count of 2 means 8 more bytes. The result is stored in
		// _uploadResp for getUploadResponse as well as being passed to the handler.
		byte flags = r.readByte();
		long upload_date_u = r.readUInt32();
		long upload_date_s = r.readUInt32();
		int num_generation_numbers = r.readUInt16();
		int [] generation_numbers = new int[num_generation_numbers];
		for (int i = 0; i < num_generation_numbers; i++){
			generation_numbers[i] = r.readInt32();
		}
		_uploadResp = new UploadResponseData(flags,upload_date_u,upload_date_s,generation_numbers);
		if (handler != null && handler.processesUpload()){
			handler.processUpload(r.getHandle(),_uploadResp);
		}
		
	}
	
	protected void getRowpackDownloadResponse(ProtocolResponse r ,ProtocolResponseHandler handler) throws IOException{
		
		// A handler that processes downloads receives the response itself and must read the
		// rowpack body from it; otherwise consumeBody reads past the body.
		if (handler != null && handler.processesDownload()){
			handler.processDownload(r.getHandle(),r);
		} else {
        	// no handler for the download, skip over its data
        	r.consumeBody();
		}
	}
	
	/**
	 * CHECK OSTREAM <br>
	 * Open the OutputStream if needed.
	 * @throws IOException
	 */
	private void checkOStream() throws IOException{
		// Opened lazily, once per stream. setStream resets this to null, so the next write fetches
		// the output stream of the new stream.
		if (_ostream == null){
			_ostream = _stream.getOutputStream(this);
		}
	}
	
	public ProtocolStream(String client_type_name){
		// This constructor sets only the client type name. _stream and the liveness factory stay
		// null until setStream is called, so sending, reading or starting liveness before then
		// dereferences null.
		_client_type_name = client_type_name;
	}

	public void abort()
	{
	    // Forwards only to a running liveness task; when no timer has been started this does
	    // nothing.
	    if ( _livenessTask != null )
	    {
	        _livenessTask.abort();
	    }
	}	
	
	public ProtocolStream(ISyncStream stream,LivenessTaskFactory livenessTaskFactory,String client_type_name){
    	// Registering this object as the listener routes the stream's byte counts through
    	// incrementSentCount and incrementRecvedCount on to this object's own observers.
    	_stream = stream;

    	_client_type_name = client_type_name;
		_livenessTaskFactory = livenessTaskFactory;

		// we're interested in in/out notifications
		_stream.registerBytesSentRecvedListener(this);
	}
	
	public void setStream(ISyncStream stream,LivenessTaskFactory livenessTaskFactory){
		_stream = stream;
		// Dropping the cached output stream makes checkOStream reopen it from the new stream on
		// the next write.
		_ostream = null;
		_stream.registerBytesSentRecvedListener(this);
		_livenessTaskFactory = livenessTaskFactory;
	}
	
	public String getClientTypeName()
	{
	    return _client_type_name;
	}
	
	public void flush() throws IOException 
	{
		// Order: surface any pending background exception, raise busy_count, then flush under the
		// stream's write lock. _writeOK is false during the flush, so isHealthy reports false
		// meanwhile and stays false if the flush throws. A successful flush records the time
		// returned by getLastTime.
		checkSentException();
		
		// mark that we're busy, this will prevent a liveness ping from firing.
		synchronized(busy_monitor){busy_count++;};
		
		
		synchronized (_stream.writeLock()) {
			_writeOK = false;
			checkOStream();
			_ostream.flush();
	        updateLastTime();
	        _writeOK = true;
		} 
		// busy flag cleared.
		synchronized(busy_monitor){busy_count--;};
	}
	
	/**
	 * INCREMENT SENT COUNT <br>
	 * Part of the IBytesSentRecvedListener interface, keeps track of bytes that went OUTBOUND.
	 */
	@Override
	public void incrementSentCount(int numberBytes) throws IOException
	{   
		// Relays to the observers registered on this object; the count comes from the ISyncStream
		// this object registered with.
		notifyBytesSentListeners(numberBytes);
	}

	/**
	 * INCREMENT RECV COUNT <br>
	 * Part of the IBytesSentRecvedListener interface, keeps track of bytes that came INBOUND.
	 */
	@Override
	public void incrementRecvedCount(int numberBytes) throws IOException
	{
		notifyBytesRecvedListeners(numberBytes);
	}

	
	/*
	 * COMMAND (AKA REQUEST) FACTORY
	 */

	/**
	 * CREATE ROWPACK <br>
	 * Construct an "empty" rowpack that the caller can use to construct a rowpack for upload.
	 * @return RowpackData empty rowpack
	 * @throws IOException
	 */
	public RowpackData createRowpack() throws IOException{
		checkSentException(); 
		return new RowpackData();
	}
	


	/**
	 * SEND COMMAND <br>
	 * Pass the protocol command that permits the server to find the beginning and end of the requests (and eventually the responses) 
	 * @param cmd - the command 
	 * @throws IOException
	 */
	public long sendCommand(ProtocolCommand cmd) throws IOException{
    	// Commands sent through this overload are queued in _cmdq, so their replies must be read
    	// in send order by getResponses or getResponse.
    	return sendCommand(cmd,_cmdq);
	}
	
	public long sendCommand(ProtocolCommand cmd,IntLinkedList queue) throws IOException{
		checkSentException();
		synchronized (_stream.writeLock()) {
			_writeOK = false;
			checkOStream();
			// The command is written as one chunk whose size and handle come from the command, all
			// under the write lock so two threads cannot interleave command bytes. The queue gets
			// two ints per command, handle then id, which readers pop in the same pair order. The
			// handle is cast to int, keeping only its low 32 bits. A null queue sends a command
			// whose reply is not tracked.
			ChunkedOutputStream costream = new ChunkedOutputStream(_ostream,cmd.getTotalSize(),cmd.getHandle());
			cmd.serialize(costream);
			if (queue != null){
				queue.add((int)cmd.getHandle());
				queue.add(cmd.getId());
			}
			_writeOK = true;
		}
		return cmd.getHandle();
	}
	
	long sendCommandSimple(ProtocolCommand cmd,boolean to_queue) throws IOException{
		checkSentException();
        synchronized (_stream.writeLock()) {
			_writeOK = false;
        	// Same as sendCommand, but the command is serialized straight onto the output stream
        	// without the chunked wrapper, and it is queued to _cmdq only when to_queue is true.
        	checkOStream();
            cmd.serialize(_ostream);
            if (to_queue){
            	_cmdq.add((int)cmd.getHandle());
            	_cmdq.add(cmd.getId());
            }
            _writeOK = true;
        }
        return cmd.getHandle();
                
	}
    public long sendAnyOrderCommand(ProtocolCommand cmd) throws IOException{
        // Replies to these commands are matched by handle in processAnyOrder, not by queue
        // position.
        return sendCommand(cmd,_any_order_list);
    }
	
	public long sendHello() throws IOException{
		return sendHello(false);
	}
	
	
	public long sendHello(boolean permits_string_domain) throws IOException{
		// Defaults to the current protocol version and the "UTF8" encoding name.
		return sendHello(ProtocolCommand.MLCMDFLAG_CURRENT_VERSION,"UTF8",permits_string_domain);
	}
	
	public long sendHello(int major_version,String encryption,boolean permits_string_domain) throws IOException{
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_HELLO);
		cmd.appendUInt16(major_version);
		cmd.appendVerySmallString(encryption);
		cmd.appendVerySmallString(_client_type_name);
		// The support flags start at 0x01; allowing the string domain ORs in
		// RP_CD_STRING_USES_CHAR_SEMANTICS (16), giving 0x11.
		short support = 0x01;
		if (permits_string_domain){
			support |= ProtocolStream.RP_CD_STRING_USES_CHAR_SEMANTICS;
		}
		cmd.appendFlags8((short)(support & 0xFF));
		return sendCommand(cmd);
	}
	
	public long sendHello2() throws IOException{
		return sendHello2(ProtocolCommand.MLCMDFLAG_CURRENT_VERSION,"UTF8",0L);
	}
	
	public long sendHello2(int major_version,String encryption,long max_gen_number) throws IOException{
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_HELLO2);
		cmd.appendUInt16(major_version);
		cmd.appendVerySmallString(encryption);
		cmd.appendVerySmallString(_client_type_name);
		// HELLO2 always sends flags 0x11, the same value HELLO sends when the string domain is
		// allowed, and follows them with the generation-number limit as a UInt32.
		short support = 0x11;
		cmd.appendFlags8((short)(support & 0xFF));
		cmd.appendUInt32(max_gen_number);
		return sendCommand(cmd);
	}

	public long sendHello3(long clientMajorVersion,
			               short clientMinorVersion,
			               short clientBugfixVersion) throws IOException
	{
		// Passes 0x11 as maxGenerationNumber and "UTF8" as the encryption method.
		return sendHello3(clientMajorVersion,
		                  clientMinorVersion,
		                  clientBugfixVersion,
		                  0x11,
		                  "UTF8");
	}
	
	/**
	 * Send HELLO3.
	 * 
	 * @param clientMajorVersion
	 * @param clientMinorVersion
	 * @param clientBugfixVersion
	 * @param maxGenerationNumber
	 * @param encryptionMethod
	 * @return
	 * @throws IOException
	 */
	public long sendHello3(long clientMajorVersion,
			               short clientMinorVersion,
			               short clientBugfixVersion,
			               long  maxGenerationNumber,
			               String encryptionMethod) throws IOException
	{
		// Fills platform, capabilities, protocol version and payload size with fixed values.
		return sendHello3(clientMajorVersion
			             ,clientMinorVersion
			             ,clientBugfixVersion
			             ,maxGenerationNumber
			             ,encryptionMethod
			             ,17
			             ,0
			             ,11
			             ,7458
			             );
	}

	public long sendHello3(long clientMajorVersion,
                           short clientMinorVersion,
                           short clientBugfixVersion,
                           long  maxGenerationNumber,
                           String encryptionMethod,
                           int clientPlatformId,
                           int clientCapabilities,
                           int clientProtocolVersion,
                           int clientMaxPayloadSizeKb) throws IOException{
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_HELLO3);
		
	    // The wire order differs from the parameter order. It is: major as UInt64; minor,
	    // platform, capabilities and protocol version as UInt8; payload size as UInt16; the
	    // encryption string; the generation limit as UInt32; and the bugfix byte last. The int
	    // parameters are cast to short before the UInt8 appends.
	    cmd.appendUInt64(clientMajorVersion);
	    cmd.appendUInt8(clientMinorVersion);
	    cmd.appendUInt8((short)clientPlatformId);
	    cmd.appendUInt8((short)clientCapabilities);
	    cmd.appendUInt8((short)clientProtocolVersion);
	    cmd.appendUInt16(clientMaxPayloadSizeKb);
	    cmd.appendVerySmallString(encryptionMethod);
	    cmd.appendUInt32(maxGenerationNumber);
	    cmd.appendUInt8(clientBugfixVersion);
		
		return sendCommand(cmd);
	}
	
	
	public long sendRestart2(byte[] priorClustersUri,
			                 int priorClusterId,
			                 long remoteClientAnchor,
			                 int clientCpuRestartLimitInSeconds) throws IOException
	{
		// RESTART_CONNECTION2 goes to the any-order list, so its reply is matched by handle in
		// processAnyOrder.
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_RESTART_CONNECTION2);
		
	    cmd.appendSmallBinary(priorClustersUri);
	    cmd.appendUInt16(priorClusterId);
	    cmd.appendUInt32(remoteClientAnchor);
	    cmd.appendUInt16(clientCpuRestartLimitInSeconds);
		
		return sendAnyOrderCommand(cmd);
	}


	public long sendGoodbye() throws IOException{
		checkSentException();
		// Liveness is stopped before GOODBYE so the timer cannot start a ping after it. After the
		// flush, _writeOK is set false, so isHealthy stays false and checkLiveness sends nothing
		// more on this stream.
		stopLiveness();
		long result = sendCommand(new ProtocolCommand(ProtocolCommand.MLCMD_GOODBYE));
		
		flush();
		// Mark connection as bad
		_writeOK = false;
		return result;
	}
	
	public long sendAbortBadVersion() throws IOException{
		checkSentException();
		// Same sequence as sendGoodbye, but sending the incompatible-protocol command.
		stopLiveness();
		long result = sendCommand(new ProtocolCommand(ProtocolCommand.MLCMD_ABORT_INCOMPATIBLE_PROTOCOL));
		
		flush();
		// Mark connection as bad
		_writeOK = false;
		return result;
	}
	
	public long sendServerAuth (byte[] info) throws IOException{
		checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_SERVER_SERVER_AUTH); 
		cmd.appendSmallBinary(info);
		return sendCommand(cmd);
	}

	public long sendUserInfo (String username,String password,String new_password,String post_token) throws IOException{
		checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_USER_INFO); 
		// The fields go out as username, new password, token, and then the password through
		// appendPassword, which differs from the parameter order.
		cmd.appendSmallString(username);
		cmd.appendSmallString(new_password);
		cmd.appendSmallString(post_token);
		cmd.appendPassword(password);
		return sendCommand(cmd);
	}
	
    public long sendSetAuthParms (String[] authParms) throws IOException{
        checkSentException();
        ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_SET_AUTH_PARMS); 
        // Each parameter is written through appendPassword in array order; an empty array sends
        // the command with no parameters.
        for (int i=0; i<authParms.length; i++)
        {
            cmd.appendPassword(authParms[i]);
        }
        return sendCommand(cmd);
    }
	
	public long sendChangePass (String new_password) throws IOException{
		checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_CHANGE_PASS); 
		cmd.appendPassword(new_password);
		return sendCommand(cmd);
	}
	
	public long sendStartActions() throws IOException{
		checkSentException();
		return sendCommand(new ProtocolCommand(ProtocolCommand.MLCMD_START_ACTIONS));
	}

	public long sendXferAuth(String token) throws IOException{
		checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_XFER_AUTH); 
		cmd.appendSmallString(token);
		return sendCommand(cmd);
	}

	public long sendXfer(String method,long fileSize, byte[] uploadBuffer) throws IOException{
		checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_XFER); 
		cmd.appendSmallString(method);
		cmd.appendUInt64(fileSize);
		cmd.appendSmallBinary(uploadBuffer);
		return sendCommand(cmd);
	}	
	public long sendXferUploadAuth(String token,String method,long numBytes) throws IOException{
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_XFER_UPLOAD_AUTH); 
		cmd.appendSmallString(token);
		cmd.appendSmallString(method);
		cmd.appendUInt64(numBytes);
		return sendCommand(cmd);		
	}
		
	public long sendXferCheckUploadState() throws IOException{
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_XFER_CHECK_UPLOAD_STATE);
		return sendCommand(cmd);
	}

	public long sendXferUpload(long numBytes,int chunkSize, byte[] data) throws IOException{
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_XFER_UPLOAD); 
		// numBytes and chunkSize are both sent as UInt64, followed by the first chunkSize bytes of
		// data, so data must hold at least chunkSize bytes.
		cmd.appendUInt64(numBytes);
		cmd.appendUInt64(chunkSize);
		cmd.appendRawBinary(data,0,chunkSize);
		return sendCommand(cmd);
		
	}
	
	public long sendXferUploadComplete(long handle, byte[] checksum) throws IOException{
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_XFER_UPLOAD_COMPLETE); 
		cmd.appendUInt64(handle);
		cmd.appendSmallBinary(checksum);
		return sendCommand(cmd);
	}
	
	public long sendEndActions () throws IOException{
		checkSentException();
		return sendCommand(new ProtocolCommand(ProtocolCommand.MLCMD_END_ACTIONS));
	}
	
	private long sendMonitorPoll() throws IOException{
		checkSentException();
		return sendCommand(new ProtocolCommand(ProtocolCommand.MLCMD_MONITOR_POLL));
	}

	
	
    public long sendCheckSubOffsets() throws IOException{
    	checkSentException();
		return sendCommand(new ProtocolCommand(ProtocolCommand.MLCMD_CHECK_SUB_OFFSETS));
	}	
	

    /**
     * Measured in seconds; this is also the ceiling for the client liveness interval in
     * sendSetTimeout.
     */
    public static final int DEFAULT_LIVENESS = 240;

    public long sendSetTimeout() throws IOException
    {
    	checkSentException();
		return sendSetTimeout(DEFAULT_LIVENESS);
	}	


	/**
	 * SEND SET TIMEOUT <br>
	 * Warn server that the liveness test message will be required to keep the connection open.
	 * @param liveness
	 * @return
	 * @throws IOException
	 */
	public long sendSetTimeout(int liveness) throws IOException{
		checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_SET_TIMEOUT); 
		// The server is told the full liveness value, but the client timer uses at most
		// DEFAULT_LIVENESS: 600 gives startLiveness(240000), and 60 gives startLiveness(60000).
		// Liveness starts before the command is sent.
		cmd.appendUInt16(liveness);

        //
        // We will also start client liveness handling at this point
        // The client liveness interval should be half the server value.  We will also
        // ensure that the client liveness timeout is never more than DEFAULT_LIVENESS
        //
        startLiveness( Math.min(liveness,DEFAULT_LIVENESS)*1000 );
                      
		return sendCommand(cmd);
	}	
	
	
	public long sendSubscriptions(SyncSchema schema) throws IOException{
    	checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_SUBS); 
		
        // Send the publications ...
		//
		SyncPublication op = null;
        // Regular publications are preceded by their count as UInt16, and each entry is log_id + 1
        // as UInt32 followed by its name. getSyncPub and getCheckPub take the previous
        // publication, starting from null, to step through their lists.
        int count        = schema.getSyncPubCount();
        cmd.appendUInt16(count);

		for (int i = 0; i < count; i++ ){
			op = schema.getSyncPub(op);
    		cmd.appendUInt32(op.log_id + 1);
    		cmd.appendSmallString(op.name);
		}
		
		// Then send the "check-start" publications ...
		// 
		if (schema.getCheckStartCookies()){
			SyncPublication cp = null;
			count = schema.getCheckPubCount();
			
			for (int i = 0; i < count; i++){
				cp = schema.getCheckPub(cp);
	    		cmd.appendUInt32(cp.log_id + 1);
	    		cmd.appendSmallString(cp.name);
			}
		}
		
		return sendCommand(cmd);
	}
	
	public long sendSubsProgress(SyncSchema schema) throws IOException{
    	checkSentException();

    	ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_SUBS_PROGRESS); 
		// A flags byte of 1 comes first, then one UInt64 value per publication, in the same order
		// as SUBS and with no count.
		cmd.appendFlags8((short)1); 

		//
        // First, send the "regular" subscriptions
		//
        SyncPublication op = null;
        int count          = schema.getSyncPubCount();

		for (int i = 0; i < count; i++ ){
			op = schema.getSyncPub(op);
    		cmd.appendUInt64(0L,op.last_sync_confirmed);
		}
		
		// Now process the "check-start" confirmed values ...
		//
		if (schema.getCheckStartCookies()){
			SyncPublication cp = null;
			count = schema.getCheckPubCount();
			
			for (int i = 0; i < count; i++){
				cp = schema.getCheckPub(cp);
                cmd.appendUInt64(0L,cp.last_sync_confirmed);
			}
		}
		
		return sendCommand(cmd);
	}
	
	
	public long sendExplicitSubLDT(SyncSchema schema) throws IOException
	{
    	checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_EXPLICIT_SUBS_LDT); 
		
		//
		// First, send the "regular" subscriptions
        SyncPublication op = null;
        int count          = schema.getSyncPubCount();

		for (int i = 0; i < count; i++ )
		{
			op = schema.getSyncPub(op);
    		// Each 64-bit timestamp is split into high and low UInt32 halves. >>> shifts in zeros,
    		// so 0x0000000100000002 sends 1 and then 2, and a negative value keeps its top bit in
    		// the high half.
    		cmd.appendUInt32(op.download_timestamp >>> 32);
    		cmd.appendUInt32(op.download_timestamp & 0xFFFFFFFFL);
		}
		
		// Now send the "check-start" publications ...
		//
		if (schema.getCheckStartCookies()){
			SyncPublication cp = null;
			count = schema.getCheckPubCount();
			
			for (int i = 0; i < count; i++){
				cp = schema.getCheckPub(cp);
	    		cmd.appendUInt32(cp.download_timestamp >>> 32);
	    		cmd.appendUInt32(cp.download_timestamp & 0xFFFFFFFFL);
			}
		}
		
		
		return sendCommand(cmd);
	}
	
	public long sendTables(SyncSchema schema,boolean hashed,boolean send_names) throws IOException{
    	checkSentException();
    	ProtocolCommand cmd;
    	// A hashed request uses ProtocolHashedCommand with the given constant in place of a plain
    	// TABLES command; the body built below is the same in both cases.
    	if (hashed){
    		cmd = new ProtocolHashedCommand(48);
    	} else {
    		cmd = new ProtocolCommand(ProtocolCommand.MLCMD_TABLES);
    	}
    	// For each table the body holds the name, a bitset of its publication membership, the
    	// column count, and then each column.
    	int table_count = schema.getTableCount();
    	long pub_bits = schema.getPubMask();
    	for (int i = 0; i < table_count; i++){
    		SyncTable t = schema.getTable(i);
    		cmd.appendSmallString(t.getName());
    		long td = t.getPublicationMembership();
    		// translate between the actual membership and the table membership
    		int this_pub = 0;
    		ProtocolBitset tbs = new ProtocolBitset(schema.getSyncPubCount(),false);
    		for (int b = 0; b < 64; b++){
    			long bit = 1L << b;
    			if ((pub_bits & bit) != 0){
    				if ((bit & td) != 0){
    					tbs.setBit(this_pub);
    				}
    				this_pub++;
    			}
    		}
    		cmd.appendBitSet(tbs);
    		int column_count = t.getColumnCount();
    		cmd.appendUInt16(column_count);
    		for (int j = 0; j < column_count; j++){
    			SyncColumn c = t.getColumn(j);
    			SyncType type = c.getType();
                int domain = type.getDomain();
                // cinf combines nullable 128, primary key 64 and string 16; a nullable string
                // primary key gives 208.
                short cinf = 0;
    			if (c.isNullable()){
    				cinf |= RP_CD_NULLABLE;
    			}
    			if (c.isPrimaryKey()){
    				cinf |= RP_CD_PRIMARY;
    			}
    			if (type.isString()){
    				cinf |= RP_CD_STRING_USES_CHAR_SEMANTICS;
    			}
    			
    			// Without names, a UInt16 zero is written where the name would go.
    			if (send_names){
    				cmd.appendSmallString(c.getName());	    				
    			} else {
    				cmd.appendUInt16(0);
    			}
    			cmd.appendFlags8((short)domain);
    			cmd.appendFlags8(cinf);
    			cmd.appendUInt16(type.getSize());
    		}
    	}
    	return sendCommand(cmd);

	}

	public long sendRowPackFormat(int timestamp_gedit) throws IOException{
		checkSentException();
		ProtocolCommand cmd  = new ProtocolCommand(ProtocolCommand.MLCMD_ROWPACK_FORMAT);
		cmd.appendFlags8((short)34);
		cmd.appendUInt16(timestamp_gedit);
		return sendCommand(cmd);
	}
	
	public long sendStartTransaction() throws IOException{
		checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_START_TRANSACTION);
		return sendCommand(cmd);
	}

	public long sendEndTransaction(int upload_timestamp,int first_claimed_gedit) throws IOException{
		checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_END_TRANSACTION);
		// The upload timestamp and the first claimed gedit are combined into a single UInt64 field
		// by the two-argument append.
		cmd.appendUInt64(upload_timestamp,first_claimed_gedit);
		return sendCommand(cmd);
	}

	public long sendEndTransaction(long sync_time_limit) throws IOException{
		checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_END_TRANSACTION);
		cmd.appendUInt64(sync_time_limit);
		return sendCommand(cmd);
	}

	public long sendDoApplyUpload() throws IOException{
		checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_DO_APPLY_UPLOAD);
		return sendCommand(cmd);
	}

	public long sendDoGenerateDownload(boolean failed_last_download) throws IOException{
		checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_DO_GENERATE_DOWNLOAD);
		// The flag is 1 when the previous download failed and 0 otherwise.
		cmd.appendFlags8((short)(failed_last_download ? 1 : 0));

		return sendCommand(cmd);
	}
	
	public long sendAckDownload() throws IOException {
		checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_ACK_DOWNLOAD);
		return sendCommand(cmd);		
	}
	
	public long sendNackDownload(long generation_number) throws IOException {
		checkSentException();
		ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_NACK_DOWNLOAD);
		// The generation number is cast to int, so only its low 32 bits are sent: 0x100000005
		// sends 5.
		cmd.appendInt32((int)generation_number);
		return sendCommand(cmd);		
	}

	public long sendRowpack(RowpackData rp) throws IOException{
		checkSentException();
		// The whole rowpack is sent as one command and its reply is queued in _cmdq.
		return sendCommand(new RowpackTableDataCommand(rp));
	}
	
	
	// Special form of send rowpack for uploading a rowpack in one or more pieces
	public void beginSendRowpack() throws IOException{
		// Chunked rowpack upload works in this order: begin creates the writer, continueUpload
		// writes a table's rows, startNextTableUpload closes the current table, and endSendRowpack
		// finishes and drops the writer. Calling the middle methods before begin or after end
		// dereferences null.
		_uploadChunk = new RowpackCommand(this);
	}
	public void continueUpload(int table_id, IRowReader rr) throws IOException{
		_uploadChunk.write(table_id, rr);
	}
	public void startNextTableUpload() throws IOException{
		_uploadChunk.endTable();
	}
	public void endSendRowpack() throws IOException{
		_uploadChunk.fini();
		_uploadChunk = null;
	}
	
	public long sendNoOp() throws IOException{
		checkSentException();		
		// NOOP and LOG use the any-order list, and their replies are handled by
		// processAnyOrderResponse.
		return sendAnyOrderCommand(new ProtocolCommand(ProtocolCommand.MLCMD_NOOP));
	}
	
	public long sendLog(String message) throws IOException{
		checkSentException();
        ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_LOG);
        cmd.appendSmallString(message);
        return sendAnyOrderCommand(cmd);
	}
	
	public long sendCachedTableData() throws IOException{
		checkSentException();
    	return sendCommand(new ProtocolCommand(ProtocolCommand.MLCMD_CACHED_TABLE_DATA));
	}

	public long sendFlush() throws IOException{
		checkSentException();
    	// The FLUSH command is queued like any other, and the output stream is then flushed so the
    	// server receives everything written so far.
    	long hnd = sendCommand(new ProtocolCommand(ProtocolCommand.MLCMD_FLUSH));
    	flush();
    	return hnd;
	}
	
	public long sendReconnectId() throws IOException{
		checkSentException();
    	return sendCommand(new ProtocolCommand(ProtocolCommand.MLCMD_RECONNECT_ID));
	}
	/*
	 * RESPONSE DELEGATION
	 */
	
	// We will have a delegate for each response handler...  these several custom types will follow within...
	private void processHelloResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) 
		throws IOException
	{
		// Reply ids other than those listed here, and in the parsers below, are ignored without
		// reading anything.
		switch (r.getId()){
			case ProtocolResponse.MLRESP_SERV_INFO:
				getServInfoResponse(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_UNSUPPORTED_VERSION:
				getUnsupportedVersionResponse(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_ERROR:
				getErrorResponse(r,response_handler);
				break;
			default:
			    break;
		}
	}
	
	private void processHello3Response(ProtocolResponse r,ProtocolResponseHandler response_handler) 
		throws IOException
	{
		switch (r.getId()){
			case ProtocolResponse.MLRESP_SERV_INFO2:
				getServInfo2Response(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_UNSUPPORTED_VERSION:
				getUnsupportedVersionResponse(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_ERROR:
				getErrorResponse(r,response_handler);
				break;
			default:
			    break;
		}
	}

	/**
	 * GOODBYE expects only OK, ERROR or UNSUPPORTED_VERSION.
	 */
	private void processGoodbyeResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		processOKorErrorResponse(r,response_handler);
		
	}
	
	private void processOKorErrorResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		switch (r.getId()){
			case ProtocolResponse.MLRESP_OK:
				getOKResponse(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_ERROR:
				getErrorResponse(r,response_handler);
				break;
			// This case has no break, but it reaches only the default break, so nothing else runs.
			case ProtocolResponse.MLRESP_UNSUPPORTED_VERSION:
				getUnsupportedVersionResponse(r,response_handler);	        	
			default:
			    break;
		}
	}
	
	private void processOKErrorOrNoSchemaResponse(ProtocolResponse r, ProtocolResponseHandler response_handler) throws IOException
	{
		// Same as the OK/error parser, but it also accepts NO_SCHEMA.
		switch(r.getId()){
			case ProtocolResponse.MLRESP_OK:
				getOKResponse(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_ERROR:
				getErrorResponse(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_UNSUPPORTED_VERSION:
				getUnsupportedVersionResponse(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_NO_SCHEMA:
				getNoSchemaResponse(r,response_handler);
				break;
			default:
				break;
		}		
	}
	
	private void processReconnectIdResponse(ProtocolResponse r, ProtocolResponseHandler response_handler) throws IOException{
		// RECONNECT_ID replies carry a small binary id; ERROR is the only alternative accepted.
		switch (r.getId()){
			case ProtocolResponse.MLRESP_RECONNECT_ID:
				getReconnectIdResponse(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_ERROR:
				getErrorResponse(r,response_handler);
				break;
			default:
			    break;
		}
	}
	
	private void processOKOrErrorOrBadStateResponse(ProtocolResponse r,ProtocolResponseHandler response_handler)
		throws IOException{
		switch (r.getId()){
			case ProtocolResponse.MLRESP_OK:
		    	getOKResponse(r,response_handler);
		    	break;	        
		    case ProtocolResponse.MLRESP_ERROR:
		    	getErrorResponse(r,response_handler);
		    	break;
		    case ProtocolResponse.MLRESP_BAD_STATE:
		    	getBadStateResponse(r,response_handler);
		    	break;
		    case ProtocolResponse.MLRESP_UNSUPPORTED_VERSION:
		    	getUnsupportedVersionResponse(r,response_handler);
		    	break;
		    default:
		        break;
		}
	}
	private void processUserInfoResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		processOKorErrorResponse(r,response_handler);
	}
	private void processChangePassResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		processOKorErrorResponse(r,response_handler);
	}
	
	private void processStartActionsResponse(ProtocolResponse r, ProtocolResponseHandler response_handler) throws IOException{
		// START_ACTIONS can be answered with either auth layout, a subscription mismatch list,
		// NO_SCHEMA, or an error.
		switch (r.getId()){
		case ProtocolResponse.MLRESP_AUTH:
			getAuthResponse(r,response_handler);
			break;	
		case ProtocolResponse.MLRESP_AUTH2:
			getAuth2Response(r,response_handler);
			break;	
		case ProtocolResponse.MLRESP_ERROR:
			getErrorResponse(r,response_handler);
			break;
		case ProtocolResponse.MLRESP_NO_SCHEMA:
			getNoSchemaResponse(r,response_handler);
			break;
		case ProtocolResponse.MLRESP_SUB_MISMATCH:
			getSubMismatchResponse(r,response_handler);
			break;
		case ProtocolResponse.MLRESP_UNSUPPORTED_VERSION:
		    	getUnsupportedVersionResponse(r,response_handler);
			break;
		default:
		    break;	    	
		}

	}
	private void processEndActionsResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		processOKErrorOrNoSchemaResponse(r, response_handler);
	}
	private void processMonitorPollResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException {
		switch (r.getId()) {
			case ProtocolResponse.MLRESP_MONITOR_INFO:
				getMonitorInfoResponse(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_ERROR:
				getErrorResponse(r,response_handler);
			    break;	
			case ProtocolResponse.MLRESP_UNSUPPORTED_VERSION:
				getUnsupportedVersionResponse(r,response_handler);
				break;
			default:
			    break;
		}
		
	}
	
	private void processFlushResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		processOKorErrorResponse(r,response_handler);
	}

	
	private void processCheckSubOffsets(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException
	{
		// CHECK_SUB_OFFSETS accepts OK, AUTH and SUB_MISMATCH as well as the error replies.
		switch (r.getId()){
			case ProtocolResponse.MLRESP_OK:
				getOKResponse(r,response_handler);
				break;	        
			case ProtocolResponse.MLRESP_ERROR:
				getErrorResponse(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_AUTH:
				getAuthResponse(r,response_handler);
				break;	
			case ProtocolResponse.MLRESP_SUB_MISMATCH:
				getSubMismatchResponse(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_UNSUPPORTED_VERSION:
				getUnsupportedVersionResponse(r,response_handler);
				break;	         
			default:
			    break;
			
		}
	}
	
	private void processSetTimeoutResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException
    {
       // A TIMEOUT reply starts the client liveness timer when no handler takes it.
       switch (r.getId()){
           case ProtocolResponse.MLRESP_TIMEOUT:
	               getTimeoutResponse(r,response_handler);
	               break;       
           case ProtocolResponse.MLRESP_ERROR:
	               getErrorResponse(r,response_handler);
	               break;
           case ProtocolResponse.MLRESP_UNSUPPORTED_VERSION:
        	   	   getUnsupportedVersionResponse(r,response_handler);
        	   	   break;
           default:
               break;
        }
    }
	
	private void processSubsResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) 
		throws IOException
	{
		switch (r.getId()){
			case ProtocolResponse.MLRESP_OK:
				getOKResponse(r,response_handler);
				break;	        
			case ProtocolResponse.MLRESP_ERROR:
				getErrorResponse(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_UNSUPPORTED_VERSION:
				getUnsupportedVersionResponse(r,response_handler);
				break;	    	
			default:
			    break;
		}
	}
	
	private void processE2EEResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) 
		throws IOException
	{
		switch (r.getId()){
			case ProtocolResponse.MLRESP_E2EE:
				getE2EEResponse(r,response_handler);
				break;	        
			case ProtocolResponse.MLRESP_ERROR:
				getErrorResponse(r,response_handler);
				break;
			default:
			    break;
		}
	}
	
	private void processSubsProgressResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) 
		throws IOException
	{
		processOKOrErrorOrBadStateResponse(r,response_handler);
	}
	private void processExplicitSubsLDTResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) 
		throws IOException{
		processOKOrErrorOrBadStateResponse(r,response_handler);
	}
	private void processTablesResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) 
		throws IOException{
		processOKErrorOrNoSchemaResponse(r, response_handler);
	}
	private void processRowPackFormatResponse(ProtocolResponse r,ProtocolResponseHandler response_handler)
	    throws IOException{
		processOKErrorOrNoSchemaResponse(r, response_handler);
	}
	private void processRowPackTableData(ProtocolResponse r,ProtocolResponseHandler response_handler)
	    throws IOException{
		processOKErrorOrNoSchemaResponse(r, response_handler);
	}	
	private void processStartTransactionResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		processOKErrorOrNoSchemaResponse(r, response_handler);
	}
	private void processEndTransactionResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		processOKErrorOrNoSchemaResponse(r, response_handler);
	}
	void processDoApplyUploadResponse(ProtocolResponse r,ProtocolResponseHandler rh) throws IOException{
		switch (r.getId()){
			case ProtocolResponse.MLRESP_UPLOAD:
				readUploadResponse(r,rh);
				break;		
			case ProtocolResponse.MLRESP_ERROR:
				getErrorResponse(r,rh);
				break;
			case ProtocolResponse.MLRESP_BAD_STATE:
				getBadStateResponse(r,rh);
				break;
			case ProtocolResponse.MLRESP_UNSUPPORTED_VERSION:
				getUnsupportedVersionResponse(r,rh);
				break;
			case ProtocolResponse.MLRESP_NO_SCHEMA:
				getNoSchemaResponse(r,rh);
				break;
			default:
			    break;
		}
	}
	public void processDoGenerateDownloadResponse(ProtocolResponse r,ProtocolResponseHandler rh) throws IOException{
		checkSentException();
        // A pending background exception is thrown before any part of the reply is read.
        switch (r.getId()){
        case ProtocolResponse.MLRESP_ROWPACK_DOWNLOAD:
		           getRowpackDownloadResponse(r,rh);
		           break;		
	        case ProtocolResponse.MLRESP_ERROR:
		           getErrorResponse(r,rh);
		           break;
	        case ProtocolResponse.MLRESP_BAD_STATE:
		           getBadStateResponse(r,rh);
		           break;
	        case ProtocolResponse.MLRESP_UNSUPPORTED_VERSION:
		           getUnsupportedVersionResponse(r,rh);
		           break;
	        case ProtocolResponse.MLRESP_NO_SCHEMA:
		           getNoSchemaResponse(r,rh);
		           break;        	
	        default:
		           break;
        }
	}
	private void processAckDownloadResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		checkSentException();
		processOKorErrorResponse(r, response_handler);
	}
	private void processNackDownloadResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		checkSentException();
		processOKorErrorResponse(r, response_handler);
	}
	
	private void processSetAuthParmsResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
        checkSentException();
        processOKorErrorResponse(r, response_handler);
    }
	
	private void processSchemaDigestResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		checkSentException();
	    processOKErrorOrNoSchemaResponse(r, response_handler);
	}

	
	private void processNoOpResponse(ProtocolResponse r) throws IOException {
		// The null handler makes getErrorResponse throw ServerErrorException when a NOOP gets an
		// ERROR reply.
		checkSentException(); // throws if it has something to report 
		processOKorErrorResponse(r, null); // throws if the reply is ERROR
	}

	
	private void processLogResponse(ProtocolResponse r) throws IOException{
		checkSentException();
		processOKorErrorResponse(r, null);
	}
	void processAnyOrder(ProtocolResponse r) throws IOException{
		checkSentException();
		
		// Any-order replies can come back in any order, so the reply's handle is looked up in
		// _any_order_list, which holds handle,id pairs. Each pair is popped; a non-matching pair
		// is pushed back at the end and the first such handle is kept in firstId. A match is used
		// and stays removed. If the loop comes back round to the remembered handle, that entry's
		// id is used and the entry stays queued. With [7,NOOP,9,LOG] and handle 9, the pair for 7
		// rotates to the end and 9 matches, leaving [7,NOOP].
		int handle = (int)r.getHandle();
		int firstId = -1;
		int id = -1;
		
		synchronized(writeLock()){
			_writeOK = false;
	    	for(;;){
	    		int candidateHandle = _any_order_list.removeFirst();
	    		int candidateId = _any_order_list.removeFirst();
	              if (candidateHandle != handle){
				_any_order_list.add(candidateHandle);
				_any_order_list.add(candidateId);
				if (firstId == -1){
					firstId = candidateHandle;
					continue;
				} else {
					if (candidateHandle != firstId){
						continue;
					}
				}
			}
			
	              // found the matching handle, or wrapped around to the first skipped entry
	              id = candidateId;
	              break;
	    	}
    		_writeOK = true;
		}
		// Dispatch happens after the write lock is released, using the id found above.
		processAnyOrderResponse(handle,id,r);
	}
	
	protected void processAnyOrderResponse(long handle,int id,ProtocolResponse r) throws IOException{    
		// Only NOOP and LOG are handled here, and any other id is ignored; the method is protected
		// so a subclass can handle more ids.
		switch (id){
			case ProtocolCommand.MLCMD_NOOP:
				processNoOpResponse(r);
				break;
			case ProtocolCommand.MLCMD_LOG:
				processLogResponse(r);
				break;
			default:
			    break;
		}
	}

	private void processXferResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		switch (r.getId()){
			case ProtocolResponse.MLRESP_XFER:
				// XFER passes the response itself, so the handler reads the body.
				if (response_handler != null && response_handler.processesXfer()){
					response_handler.processXfer(r.getHandle(),r);
				}
				break;
			case ProtocolResponse.MLRESP_ERROR:
				getErrorResponse(r,response_handler);
				break;
			default:
			    break;
		}
	}

	private void processXferAuthResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		switch (r.getId()){
			case ProtocolResponse.MLRESP_XFER_AUTH:
				getXferAuthResponse(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_ERROR:
				getErrorResponse(r,response_handler);
				break;
			default:
			    break;
		}
	}

	private void processXferUploadAuthResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		// XFER_UPLOAD_AUTH replies share the XFER_AUTH parser.
		processXferAuthResponse(r,response_handler);
	}

	private void processXferUploadCompleteResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		switch (r.getId()){
			case ProtocolResponse.MLRESP_XFER_UPLOAD_ACK:
				// The upload ack carries no fields, so only the handle is passed on.
				if (response_handler != null && response_handler.processesXferUploadAck()){
					response_handler.processXferUploadAck(r.getHandle());
				}
				break;
			case ProtocolResponse.MLRESP_ERROR:
				getErrorResponse(r,response_handler);
				break;
			default:
			    break;
		}
	}

	private void processXferUploadStateResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		switch (r.getId()){
			case ProtocolResponse.MLRESP_XFER_UPLOAD_STATE:
				getXferUploadStateResponse(r,response_handler);
				break;
			case ProtocolResponse.MLRESP_ERROR:
				getErrorResponse(r,response_handler);
				break;
			default:
			    break;
		}
	}

	private void processXferUploadResponse(ProtocolResponse r,ProtocolResponseHandler response_handler) throws IOException{
		processOKorErrorResponse(r,response_handler);
	}

	public UploadResponseData getUploadResponse() throws IOException{
		checkSentException();
		// Returns the last result stored by readUploadResponse; it is null before any upload reply
		// and after resetUploadResponse.
		return _uploadResp;
	}

	public void resetUploadResponse() throws IOException{
		checkSentException();
		_uploadResp = null;
	}

	/**
	 * GET RESPONSES <br>
	 * Consume all the remaining pending responses to comands that have been sent to the server with this ProtocolStream object. 
	 * @see welredex.ml.protocol.ProtocolStream#processResponse(long, int, ProtocolResponseHandler)
	 * 
	 * @param response_handler is an interface which must be provide to process the relevant response type.
	 * @throws IOException thrown if there is a communication error
	 * @throws ServerErrorException thrown if the server responds with an error condition.
	 */
	public void getResponses(ProtocolResponseHandler response_handler) throws IOException{
		checkSentException(); // throws if it has something to report
		// Drains _cmdq in send order, popping the handle and then the id for each command. With a
		// null handler, any ERROR reply throws and stops the loop, leaving the later pairs queued
		// and their replies unread.
		while (_cmdq.size() > 0){
			long cmd_handle = _cmdq.removeFirst();
			int cmd_id = _cmdq.removeFirst();
			this.processResponse(cmd_handle,cmd_id,response_handler);
		}
	}
	
	public void getResponses() throws IOException{
		checkSentException(); // throws if it has something to report 
		getResponses(null);
	}
	
	public ProtocolResponse getResponse() throws IOException{
		checkSentException();// throws if it has something to report
		// Java evaluates arguments left to right, so the first removeFirst yields the handle and
		// the second the id, matching the order in which sendCommand queued them.
		return processResponse(_cmdq.removeFirst(),_cmdq.removeFirst(),null);
	}
	
	public ProtocolResponse getResponseNoProcess() throws IOException{
		checkSentException();// throws if it has something to report
		// Pops the next handle and id but leaves parsing to the caller.
		ProtocolResponse response = new ProtocolResponse(this,_stream.getInputStream(this),_cmdq.removeFirst(),_cmdq.removeFirst());
		return response;
	}
	
	

	public ProtocolResponse getResponseNoProcess(long cmd_handle) throws IOException{
        //
        // The overload below allows explicit control over which InputStream to use.
        //
		return getResponseNoProcess(cmd_handle,_stream.getInputStream(this));
	}
	
	
    public ProtocolResponse getResponseNoProcess(long cmd_handle,InputStream pstream) throws IOException
    {
        checkSentException();// throws if it has something to report
        // Does not touch _cmdq and passes 0 as the command id.
        ProtocolResponse response = new ProtocolResponse(this,pstream,cmd_handle,0);
        return response;
    }
	
	public ProtocolResponse getAnyOrderResponseNoProcess(long handle,int cmd_id) throws IOException{
		checkSentException();// throws if it has something to report 
		ProtocolResponse response = new ProtocolResponse(this,_stream.getInputStream(this),handle,cmd_id);
		return response;
	}
	
	
	
	/**
	 * GET ROWPACK READER <br>
	 * Get an interface to fetch the rowpack's contents one row at a time
	 * @param body - the ProtocolResponse that can provide the entire ROWPACK_TABLE_DATA response body
	 * @return
	 */
	public RowpackReader getRowpackReader(ProtocolResponse body) throws IOException{
		checkSentException(); // throws if it has something to report 
		return new RowpackReader(this,body);
	}
	
	public int numBytesBuffered() throws IOException{
		checkSentException(); // throws if it has something to report 
		// Counts the bytes left in the current monitor buffer; this is 0 at start because the
		// buffer begins empty.
		return _buffer.available();
	}
	
	public void ensureBuffered() throws IOException{
		checkSentException(); // throw if it has something to report 
		// poll the server for monitor info until some bytes are buffered
		while (numBytesBuffered() == 0){
			// Each round sends MONITOR_POLL and FLUSH and then drains every queued reply, so a
			// MONITOR_INFO reply replaces _buffer. An empty result waits one second before
			// retrying, and an interrupted sleep is swallowed, so this blocks for as long as the
			// server returns no bytes.
			sendMonitorPoll();
			sendFlush();
			getResponses();
			if (numBytesBuffered() == 0){
				try{ 
					Thread.sleep(1000);
				} catch (Exception e){};
			}
		}
	}

	public int getInfoBytes(byte[] buf,int offset,int length) throws IOException{
		int total_read = 0;
		checkSentException(); // throw if it has something to report 
			// Fills exactly length bytes, refilling from the server between reads. For length 10
			// with 4 bytes buffered, the first pass copies 4, then ensureBuffered polls again and
			// the next pass copies up to the remaining 6. A length of 0 still waits for at least
			// one buffered byte before returning 0.
			do{
				ensureBuffered();
				int read_now = _buffer.available();
				if (read_now > length - total_read){
					read_now = length - total_read;
				}
				if (_buffer.read(buf,offset,read_now) != read_now){
					return total_read;
				}
				total_read += read_now;
				offset += read_now;
			} while (total_read < length);
		return length;
	}
	
	
	public int getInfoByteAsInt() throws IOException{
	    checkSentException();
		ensureBuffered();
		int r = 	_buffer.read();
		// read yields 0 to 255, or -1 at the end of the buffer; a -1 is turned into EOFException.
		if (r == -1){
			throw new EOFException();
		}
		return r;
	}
		
	public int getAuthStatus() throws IOException{
	    checkSentException(); // throw if it has something to report 
	    // Both values come from the latest AUTH or AUTH2 reply and are 0 before any such reply.
	    return _auth_status;
	}
	
	public long [] getMismatchedSubs() throws IOException{
	    checkSentException(); // throw if it has something to report
	    return _mismatchedSubs;
	}
	
	public int getAuthValue() throws IOException{
	    checkSentException(); // throw if it has something to report  
	    return _auth_value;
	}

	public void closeConnection() throws IOException 
	{
		synchronized(_stream.writeLock()){
			// The write lock is taken before the read lock, and _writeOK is cleared for good.
			// Whatever happens while stopping liveness, the finally block still closes the
			// underlying connection; a non-IO exception is rethrown as an IOException with the
			// same message.
			_writeOK = false;
			synchronized (_stream.readLock()){
			    try
			    {
			        //
			        // Cancel liveness timers if they exist
			        //
			        if (_livenessTimer != null)
			        {
				        _livenessTimer.cancel();
			            _livenessTimer = null;
			        }		    
	    		    stopLiveness();
			    }
			    catch (Exception e)
			    {
			    	if( e instanceof IOException )
			    	{
			    		throw (IOException)e; 
			    	}
			    	throw new IOException( e.getMessage() );
			    }
			    finally
			    {
				    _stream.closeConnection();
			    }
			}
		}
	}
	
	public Object readLock(){
		return _stream.readLock();
	}
	public Object writeLock(){
		return _stream.writeLock();
	}

	/**
	 * Holds the body of the latest MONITOR_INFO reply.
	 */
	private ByteArrayInputStream _buffer = new ByteArrayInputStream(new byte[0]);
	protected ISyncStream _stream;
	private OutputStream _ostream;
	/**
	 * Pairs of ints, handle then id, one pair per queued command awaiting a reply, in send order.
	 */
	protected IntLinkedList _cmdq = new IntLinkedList();
	/**
	 * Same pair layout for NOOP, LOG and RESTART_CONNECTION2, matched by handle rather than by
	 * order.
	 */
	protected IntLinkedList _any_order_list = new IntLinkedList();
	protected int _server_version;
	protected String _server_info;
	protected int _auth_status;
	protected int _auth_value;
	protected String _auth_info;
	protected byte[] _a_byte = new byte[1];
	protected UploadResponseData _uploadResp;
	protected long[] _mismatchedSubs;
	protected String _client_type_name;
	private RowpackCommand _uploadChunk;
	private LivenessTaskFactory _livenessTaskFactory;
	
	/**
	 * Timer and task created by startLiveness; both are null when liveness is stopped.
	 */
	private Timer _livenessTimer;
	private LivenessTaskFactory.LivenessTask _livenessTask;
	
	/**
	 * Set by sendException from any thread and thrown once by checkSentException; guarded by
	 * _sentExceptionMonitor.
	 */
	private IOException _sentException;
	private Object _sentExceptionMonitor = new Object();
	/**
	 * Set by checkSentException once an exception has been reported; nothing in this class clears
	 * it, so isHealthy stays false afterwards.
	 */
	private boolean _livenessError = false;
	/**
	 * True only between completed writes. It is cleared inside each write section, and it stays
	 * false after GOODBYE, an abort, or closeConnection.
	 */
	private boolean _writeOK  = false;
	private long _lastTime = System.currentTimeMillis();
	
	// to track if client liveness ping should fire.
	int busy_count = 0;
	/**
	 * Guards busy_count, which flush raises for the length of its write and then lowers again.
	 */
	Object busy_monitor = new Object();

	/**
	 * Column flag bits that sendTables ORs into one byte; the string bit also goes into the HELLO
	 * support flags.
	 */
	private static final int RP_CD_STRING_USES_CHAR_SEMANTICS = 16;
	private static final int RP_CD_NULLABLE = 128;
	private static final int RP_CD_PRIMARY  = 64;
	
	
	/**
	 * Upload result built by readUploadResponse; its fields are public and are set once in the
	 * constructor.
	 */
	public static class UploadResponseData{
		public byte _flags;
		public long _upload_timestamp_date;
		public long _upload_timestamp_second;
		public int[] _generation_numbers;
		
		UploadResponseData(byte flags,long upd,long uts, int[] generation_numbers){
			_flags = flags;
			_upload_timestamp_date = upd;
			_upload_timestamp_second = uts;
			_generation_numbers = generation_numbers;
		}
		public boolean getRowsIgnored(){
			// Tests bit 0 of the flags: 0x03 gives true, 0x02 gives false.
			return ((_flags & 0x01) != 0);
		}
	}

	public long getLastTime(){
	    return _lastTime;
	}
	void updateLastTime(){
		// Called after each successful flush; getLastTime returns this time.
		_lastTime = System.currentTimeMillis(); 
	}

	void checkSentException() throws IOException { 
	 	// if an exception was reported, clear it, mark the liveness error and throw it
 	 	synchronized(_sentExceptionMonitor){
	 	 	if (_sentException != null){
        		IOException local_ex = _sentException;
	 			_sentException = null;
        		_livenessError = true;
	 			throw local_ex;
	 		}
 	 	}
	 }
	 public boolean isHealthy(){
		// Reads _sentException without taking its monitor.
		return (_sentException == null) && (!_livenessError) && _writeOK;
	 }
	 void checkLiveness() throws IOException{
    	// Sends NOOP and flushes only when healthy, under the write lock, with _writeOK false
    	// during the ping. sendNoOp and flush take the same lock again, which Java allows because
    	// synchronized monitors are reentrant.
    	synchronized (writeLock()) {
			if (isHealthy()){
				_writeOK = false;
				sendNoOp();
				flush();
				_writeOK = true;
			}
		}
	 }
	 
	 void sendException(IOException ex){
	 	// Records an exception for the next checkSentException; a later call overwrites an earlier
	 	// one that has not been reported yet.
	 	synchronized(_sentExceptionMonitor){
	 		_sentException = ex;	
	 	}
	 }
	
}
