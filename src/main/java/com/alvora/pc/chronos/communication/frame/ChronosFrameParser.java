package com.alvora.pc.chronos.communication.frame;

import com.alvora.chronos.logger.external.ILogger;
import com.alvora.chronos.logger.external.LogManager;
import com.alvora.pc.chronos.communication.constants.FrameConstants;
import com.alvora.pc.chronos.communication.utils.FrameUtils;

import java.io.IOException;
import java.util.Arrays;

/**
 * <p>
 * Classe responsable d'&ecirc;tre utilis&eacute;e
 * pour analyser les dtrames et les construire
 * par l'assemblage des bytes envoy&eacute;s par le GPS Tracker.</p>
 *
 */
public class ChronosFrameParser implements FrameConstants {

	/**
	 * Initial payload capacity; in WAIT_DATA the buffer may grow past it, up to the announced
	 * size.
	 */
	public static final int    PAYLOAD_MAX_SIZE 		= 10000;
	public static final int    PAYLOAD_SIZE_MAX 		= 10000;
	public static final boolean debug 					= true;
	public boolean isASCIIReturn						= false;
	public int                 m_frameDataSize         = 0;
	// Save the received data length from the response of command DUMP !
	public long receivedDataSize                        = -1L;

	/**
	 * WAIT_LENGTH reads a length line up to LINE_FEED, WAIT_DATA reads raw bytes, and
	 * WAIT_ACSCII_DATA reads one text line up to LINE_FEED.
	 */
	private enum State {
		WAIT_LENGTH, WAIT_DATA, WAIT_ACSCII_DATA
	}

	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

	protected ChronosFrame[]  m_Frames;

	protected ChronosNode     returnedFrame;
	protected State           m_state;
	protected ChronosFrame    m_currentFrame;
	protected int             m_size_payload_index;
	protected int             m_payload_index;
	protected byte[]          m_size_payload;
	protected byte[]          m_payload;

	private static final ILogger logger = LogManager.GET().getLogger();

	public ChronosFrameParser(ChronosFrame frame) {
		m_currentFrame = frame ;
		m_payload = new byte[PAYLOAD_MAX_SIZE];
		m_size_payload = new byte[PAYLOAD_SIZE_MAX];
	}

	public void setChronosFrame(ChronosFrame newFrame) {
		m_currentFrame = newFrame;
		resetState();
	}

	public void setChronosReturnFrame(ChronosNode node) {
		returnedFrame = node;
	}

	public ChronosFrame getChronosFrame() {
	    return m_currentFrame;
	}

	/**
	 * The buffers are reallocated rather than cleared, so the array handed to endFrame is not
	 * reused by the next frame.
	 */
	public void resetState() {
		m_state = State.WAIT_LENGTH;
		m_size_payload_index = 0;
		m_payload_index = 0;
		m_frameDataSize = 0;
        isASCIIReturn = false;
		receivedDataSize = 0;

		m_payload = new byte[PAYLOAD_MAX_SIZE];
		m_size_payload = new byte[PAYLOAD_SIZE_MAX];
	}

	public void print() {
		if (m_currentFrame != null) {
		    m_currentFrame.describe();
		}
	}

	public boolean isASCIIReturn() {
		return isASCIIReturn;
	}

	public void setASCIIReturn(boolean isASCIIReturn) {
		this.isASCIIReturn = isASCIIReturn;
	}

	/**
	 * <p>
	 * Retourner la taille des donn&eacute;es envoy&eacute;es &agrave; utiliser
     * pour valider la trame envoy&eacute;e.
	 * </p>
	 *
	 * @return
	 */
	public int getFrameDataSize() {
		return m_frameDataSize;
	}

	/**
	 * <p>
	 * Set la taille des donn&eacute;es envoy&eacute;es &agrave; utiliser
     * pour valider la trame envoy&eacute;e.
	 * </p>
	 * @param frameDataSize
	 */
	public void setFrameDataSize(int frameDataSize) {
		this.m_frameDataSize = frameDataSize;
	}

	/**
	 * <p>
	 * M&eacute;thode appel&eacute;e &agrave;
	 * la r&eacute;ception d'une trame envoy&eacute;e par le
	 * module GPS Tracker.
	 * </p>
	 *
	 * @param byte[] bufferData : Donn&eacute;es brutes re&ccedil;ues
	 * @throws Exception
	 */
	public void bytesReceived(byte[] bufferData, int size) throws Exception {

		// Set the special properties for different kind of frames
		setInternalProperties();

		// The state is derived again on every call, so a frame split across calls continues in
		// WAIT_DATA only while m_frameDataSize or receivedDataSize is non-zero.
		if(isASCIIReturn) {
			m_state = State.WAIT_ACSCII_DATA ;
		} else if(m_frameDataSize == 0 && receivedDataSize == 0L) {
			m_state = State.WAIT_LENGTH ;
		} else {
			m_state = State.WAIT_DATA ;
		}

		// The i = size assignments below end this loop after a frame completes; any bytes left in
		// the buffer are dropped.
		for (int i = 0; i < size; i++) {
			// The requested size may exceed the buffer actually filled; the rest of a frame comes
			// with the next read
			if(i >= bufferData.length) {
				logger.error("The returned length of response data is larger than the defined length of the application!" + i + "; " + bufferData.length);
			    break;
			}

			switch (m_state) {
			case WAIT_LENGTH:
				if (bufferData[i] != LINE_FEED) {
					if (m_size_payload_index >= m_size_payload.length) {
						logger.error("Received data size field is larger than " + m_size_payload.length + " bytes!");
						resetState();
						i = size;
						break;
					}
					m_size_payload[m_size_payload_index++] = bufferData[i];
				} else {

					// The length digits are trimmed and parsed as a long; for example "1280\n"
					// gives 1280 bytes to follow.
					receivedDataSize = FrameUtils.toLong(FrameUtils.trim(m_size_payload));
					if(receivedDataSize < 0) {
						logger.error("Received data size is not in correct format! Negative value received!");
						break;
					}
					if(receivedDataSize > Integer.MAX_VALUE) {
						logger.error("Received data size is not in correct format! Value too large: " + receivedDataSize);
						break;
					}
					if(receivedDataSize == 0) {
						logger.info(String.format("Received data [size:%d], no GPS Log data need to received!", receivedDataSize));
						endFrame(null,0);
						i = size ;
						break;
					}

					if(receivedDataSize > 0) {
						// Creer un espace pour recevoir les donnees
						// creation de byte [] avec la taille correct
						// le tableau grandit au fur et a mesure de la reception
						m_payload = new byte[(int) Math.min(receivedDataSize, PAYLOAD_MAX_SIZE)];
						logger.info("[Parsing Length] Get the length Values in the first command: " + receivedDataSize + " bytes!");

						m_state = State.WAIT_DATA;
					}
				}
				break;
			case WAIT_DATA:

				// Zero here means a length-prefixed transfer (the DUMP path); non-zero means a
				// fixed-size frame such as the 32-byte HMAC.
				if (m_frameDataSize ==0) {
					if(m_payload_index < receivedDataSize) {
						if (m_payload_index >= m_payload.length) {
							// Capacity doubles but never exceeds receivedDataSize: 10000 grows to
							// 20000, then to 50000 for a 50000-byte transfer.
							m_payload = Arrays.copyOf(m_payload,
									(int) Math.min(Math.max((long) m_payload.length * 2, 1L), receivedDataSize));
						}
						m_payload[m_payload_index++] = bufferData[i];
					}
					// The transfer is delivered as soon as its last announced byte is stored
					if (m_payload_index >= receivedDataSize) {
						endFrame(m_payload, m_payload_index);
						i = size;
						break;
					}
				} else {
					m_payload[m_payload_index++] = bufferData[i];
					// A fixed-size frame is delivered as soon as its m_frameDataSize-th byte is stored
					if (m_payload_index > (m_frameDataSize - 1) ) {
						endFrame(m_payload, m_payload_index);
						i = size;
						break;
					}
				}
				break;

			case WAIT_ACSCII_DATA:
				if (bufferData[i] != LINE_FEED) {
					if (m_payload_index >= m_payload.length) {
						logger.error("Received ASCII response is larger than " + m_payload.length + " bytes!");
						resetState();
						i = size;
						break;
					}
					m_payload[m_payload_index++] = bufferData[i];
				} else {
					endFrame(m_payload, m_payload_index);
					i = size;
					break;
				}
				break;

			}
		}
	}

	/**
	 * A positive length sends a trimmed copy, and zero sends null; in both cases the parser resets
	 * afterwards. A negative length only resets.
	 */
	protected void endFrame(byte[] data, int length) {
		if (length > 0) {
			data = FrameUtils.copyArray(data, length);
			try {

				// returnedFrame must be set through setChronosReturnFrame before any frame ends,
				// or this throws NullPointerException.
				returnedFrame.frameReceived(m_currentFrame, data);
			} catch (IOException e) {
				logger.error("Cannot return stream data!", e);
			}
		} else if(length == 0){
			try {
				returnedFrame.frameReceived(m_currentFrame, null);
			} catch (IOException e) {
				logger.error("Cannot return stream data!", e);
			}
		}

		resetState();
	}

	/**
	 * <p>
	 * Initialiser les propri&eacute;t&eacute;s des trames selon le type
     * de trame envoy&eacute; par le GPS Tracker.
	 * </p>
	 */
	private void setInternalProperties() {

		// Select the response mode according to the kind of expected frame
		if (m_currentFrame instanceof GetSerialNumberResponseFrame) {

			isASCIIReturn = true; // SN command returns ASCII characters
		} else if (m_currentFrame instanceof GetFirmwareNumberResponseFrame) {

			isASCIIReturn = true; // VERSION command returns ASCII characters
		} else if ( m_currentFrame instanceof GetHMACSignatureResponseFrame) {

			// HMAC replies are binary of fixed length, so the parser reads exactly
			// RESP_GET_HMAC_SIGNNATURE_FRAME_SIZE bytes instead of up to a line feed.
			setFrameDataSize(RESP_GET_HMAC_SIGNNATURE_FRAME_SIZE);
			isASCIIReturn = false; // HMAC command only return 32 bytes
		} else if (m_currentFrame instanceof GetGPSDataResponseFrame) {


		} else if (m_currentFrame instanceof SendEraseResponseFrame) {

			// Erase command returns ASCII characters
			isASCIIReturn = true;
		} else if (m_currentFrame instanceof SetAGPSDataResponseFrame) {

			// Send ALP command returns ASCII characters
			isASCIIReturn = true;
		} else if (m_currentFrame instanceof SetGPSDatetimeResponseFrame) {

			// SetDate command returns ASCII characters
			isASCIIReturn = true;
		}

	}
}
