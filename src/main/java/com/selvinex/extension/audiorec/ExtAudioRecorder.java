/*
 * Records the microphone into a WAV file. prepare writes a header with zero sizes, a reader thread
 * appends raw PCM behind it, and stop rewrites the header with the final sizes. Each call checks
 * state and throws IllegalStateException when called out of order. state is volatile because the
 * reader thread loops on it and stop ends that loop by changing it.
 */
package com.selvinex.extension.audiorec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into an uncompressed WAV file (16-bit mono PCM, 44.1 kHz) through
 * AudioRecord, with MediaRecorder's life-cycle: setOutputFile, prepare, start, stop, reset, release.
 * A read or write failure while recording goes to the error listener.
 */
public class ExtAudioRecorder {

	public enum State { INITIALIZING, READY, RECORDING, ERROR, STOPPED }

	private static final int SAMPLE_RATE = 44100;
	private static final short CHANNELS = 1;
	private static final short BITS_PER_SAMPLE = 16;
	/**
	 * 12 bytes for RIFF/WAVE, 24 for the fmt chunk and 8 for the data chunk's id and size.
	 */
	private static final int HEADER_SIZE = 44;

	private AudioRecord audioRecord;
	private final int bufferSize;
	private String filePath;
	private RandomAccessFile file;
	/**
	 * Bytes of PCM written after the header. The reader thread writes it, and stop reads it after
	 * join, so stop sees the final count.
	 */
	private int payloadSize;
	private Thread reader;
	private volatile State state;
	private MediaRecorder.OnErrorListener onErrorListener;
	private MediaRecorder.OnInfoListener onInfoListener;

	/**
	 * A new recorder. Only uncompressed recording is done here: the extension asks for
	 * compressed == false.
	 */
	public static ExtAudioRecorder getInstanse(boolean compressed) {
		return new ExtAudioRecorder();
	}

	private ExtAudioRecorder() {
		// The buffer is never smaller than 4096 bytes. A negative error code from getMinBufferSize
		// also ends up as 4096.
		bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), 4096);
		state = State.INITIALIZING;
	}

	public void setOnErrorListener(MediaRecorder.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(MediaRecorder.OnInfoListener listener) {
		onInfoListener = listener;
	}

	public State getState() {
		return state;
	}

	public void setOutputFile(String path) {
		if (state != State.INITIALIZING) {
			throw new IllegalStateException("setOutputFile in state " + state);
		}
		filePath = path;
	}

	/** Opens the microphone and the file, and writes the WAV header. */
	public void prepare() throws IOException {
		if (state != State.INITIALIZING || filePath == null) {
			throw new IllegalStateException("prepare in state " + state + " with file " + filePath);
		}
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// AudioRecord reports a failed open through getState rather than an exception, so this
		// check turns it into ERROR and an IOException.
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			state = State.ERROR;
			throw new IOException("The microphone cannot be opened");
		}
		file = new RandomAccessFile(filePath, "rw");
		// Truncating drops what an earlier file at this path held, so a shorter recording leaves
		// no old bytes after its data.
		file.setLength(0);
		payloadSize = 0;
		// Writes the header with payloadSize 0 and leaves the file pointer at byte 44, where the
		// reader thread appends audio.
		writeHeader();
		state = State.READY;
	}

	public void start() {
		if (state != State.READY) {
			throw new IllegalStateException("start in state " + state);
		}
		audioRecord.startRecording();
		state = State.RECORDING;
		reader = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[bufferSize];
				while (state == State.RECORDING) {
					int read = audioRecord.read(buffer, 0, buffer.length);
					try {
						// The state is checked again after the blocking read, so a buffer that
						// returns once stop has switched the state is discarded rather than
						// appended.
						if (read > 0 && state == State.RECORDING) {
							file.write(buffer, 0, read);
							payloadSize += read;
						} else if (read < 0) {
							// A negative count is an AudioRecord error code. It reaches the
							// listener as the extra value, and ERROR ends the loop.
							throw new IOException("AudioRecord read error " + read);
						}
					} catch (IOException e) {
						state = State.ERROR;
						if (onErrorListener != null) {
							onErrorListener.onError(null, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, read);
						}
					}
				}
			}
		}, "ExtAudioRecorder");
		reader.start();
	}

	/** Stops recording and completes the WAV file (its sizes in the header). */
	public void stop() {
		if (state != State.RECORDING) {
			throw new IllegalStateException("stop in state " + state);
		}
		// Changing the state first is what ends the reader loop. join then waits for the loop, so
		// the header is written only after the last bytes.
		state = State.STOPPED;
		audioRecord.stop();
		try {
			reader.join();
			// For example, one second of audio at 44100 Hz × 2 bytes gives payloadSize 88200, RIFF
			// size 88236 and data size 88200.
			writeHeader();
			file.close();
		} catch (Exception e) {
			state = State.ERROR;
			if (onErrorListener != null) {
				onErrorListener.onError(null, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
			}
		}
	}

	/** Back to the state of a new recorder; a recording in progress is dropped. */
	public void reset() {
		if (state == State.RECORDING) {
			stop();
		}
		releaseAudio();
		filePath = null;
		state = State.INITIALIZING;
	}

	public void release() {
		if (state == State.RECORDING) {
			stop();
		}
		releaseAudio();
	}

	private void releaseAudio() {
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
		if (file != null) {
			try {
				file.close();
			} catch (IOException ignored) {
				// the file was already closed by stop
			}
			file = null;
		}
	}

	/** Writes the 44-byte RIFF/WAVE header for the payload written so far. */
	private void writeHeader() throws IOException {
		int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
		file.seek(0);
		file.writeBytes("RIFF");
		// WAV numbers are little-endian while RandomAccessFile writes big-endian, hence
		// reverseBytes on every number.
		file.writeInt(Integer.reverseBytes(HEADER_SIZE - 8 + payloadSize));
		file.writeBytes("WAVE");
		file.writeBytes("fmt ");
		file.writeInt(Integer.reverseBytes(16));
		file.writeShort(Short.reverseBytes((short) 1));
		file.writeShort(Short.reverseBytes(CHANNELS));
		file.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		file.writeInt(Integer.reverseBytes(byteRate));
		file.writeShort(Short.reverseBytes((short) (CHANNELS * BITS_PER_SAMPLE / 8)));
		file.writeShort(Short.reverseBytes(BITS_PER_SAMPLE));
		file.writeBytes("data");
		file.writeInt(Integer.reverseBytes(payloadSize));
		// Moves the pointer back to the end of the data so later writes append instead of
		// overwriting the header.
		file.seek(HEADER_SIZE + payloadSize);
	}
}
