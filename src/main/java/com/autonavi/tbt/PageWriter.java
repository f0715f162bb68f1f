/*
 * Writes one compressed page into the cache file that the codec picks for the page id, using the
 * slot layout PageCache reads. The int after the header names the next slot; each write fills it,
 * marks its header bit, and advances it cyclically.
 */
package com.autonavi.tbt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.BitSet;

public final class PageWriter {

	private BitSetCodec codec;

	protected PageWriter(BitSetCodec codec) {
		this.codec = codec;
	}

	private RandomAccessFile file = null;
	private String lastFileName = "";
	private File currentFile = null;

	protected final synchronized void writePage(long pageId, byte[] pageData) {
		currentFile = codec.getFileForPage(pageId);
		if (currentFile == null)
			return;
		byte store[] = null;
		try {
			file = new RandomAccessFile(currentFile, "rw");
			store = new byte[codec.getHeaderSize()];
			int next = 0;
			int bytes_read = file.read(store);
			// An empty file starts at slot 0; otherwise the int after the header gives the slot.
			if (bytes_read == -1) {
				next = 0;
			} else {
				next = file.readInt();
			}
			BitSet bitSet = BitSetCodec.toBitSet(store);
			int offset = codec.getHeaderSize() + 4 + next
					* 1500;
			// A slot index beyond the header's bit count makes the file be deleted with nothing
			// written.
			if ((next < 0) || (next > (codec.getHeaderSize() << 3))) {
				file.close();
				currentFile.delete();
				return;
			}
			file.seek(offset);
			pageData = BitSetCodec.compress(pageData);
			// The 12 bytes are the int length and long id, so a payload that does not fit one slot
			// is dropped.
			if (pageData.length + 12 > 1500)
				return;
			file.writeInt(pageData.length);
			file.writeLong(pageId);
			file.write(pageData);
			bitSet.set(next, true);
			file.seek(0);
			file.write(BitSetCodec.toBytes(bitSet));
			// the next slot wraps around once every bit of the header is used
			next++;
			// With an 8-byte header there are 64 slots; after slot 63, writing resumes at slot 0
			// over the oldest page.
			if (next == (codec.getHeaderSize() << 3))
				next = 0;
			file.writeInt(next);
			if (!lastFileName.equalsIgnoreCase(currentFile.getName()))
				lastFileName = currentFile.getName();
			@SuppressWarnings("unused")
			long length = currentFile.length();
		}
		catch (FileNotFoundException e) {
			
		}
		catch (IOException e) {
			
		}
		finally {
			if (file != null)
	            try {
	                file.close();
	            } catch (IOException e) {
	            }
			currentFile = null;
		}
	}
}
