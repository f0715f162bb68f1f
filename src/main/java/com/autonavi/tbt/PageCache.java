/*
 * Reads pages back from a slotted cache file laid out as a bitset header of codec.getHeaderSize()
 * bytes, a 4-byte int, then 1500-byte slots, each holding an int length, a long id and gzip data.
 * countUsedPages counts marked slots, and loadPage collects the slots from the first marked one up
 * to a requested page into a CachedChunk that records their slot range. releasePages later clears
 * that range in the header. All three share the file and cacheFile fields and lock on this while
 * using them, and a file failing a check is deleted.
 */
package com.autonavi.tbt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.zip.GZIPInputStream;

public final class PageCache {

	private BitSetCodec codec;

	protected PageCache(BitSetCodec codec) {
		this.codec = codec;
	}

	// Returns the first byte of the gunzipped page data.
	private static byte gunzipHeadByte(byte[] data) {
		byte[] dataAll = null;
		try {
			byte[] buffer = null;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			GZIPInputStream gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
			// Decompresses the whole page in 1024-byte chunks even though only its first byte is
			// used.
			buffer = new byte[1024];
			int n;
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			while ((n = gZIPInputStream.read(buffer, 0, buffer.length)) != -1) {
				byteArrayOutputStream.write(buffer, 0, n);
			}
			dataAll = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.flush();
			byteArrayOutputStream.close();
			gZIPInputStream.close();
			byteArrayInputStream.close();
		} catch (Exception ex) {
		}
		byte Data = dataAll[0];
		return Data;
	}

	/**
	 * pageNum counts from 1 at startOffset, stepping back one slot until the offset is below
	 * maxOffset; for example, start 1000, page 3 and max 3500 give 4000, then 2500.
	 */
	private static int findPageOffset(int startOffset, int maxOffset, int pageNum) {
		int offset = (pageNum - 1) * 1500 + startOffset;
		for (; offset >= maxOffset; offset -= 1500)
			;
		return offset;
	}

	/**
	 * Maps the lowest set bit i to header + i*1500 + 4, where the 4 skips the int PageWriter
	 * stores after the header; it returns 0 when no bit is set.
	 */
	private int findFirstUsedOffset(BitSet bitSet) {
		int offset = 0;
		for (int i = 0; i < bitSet.length(); i++) {
			if (bitSet.get(i)) {
				offset = codec.getHeaderSize() + i * 1500 + 4;
				break;
			}
		}
		return offset;
	}

	private ArrayList readPages(int startOffset, int finishOffset) {
		ArrayList list = new ArrayList();
		// Both ends are inclusive; any length outside 1..1500 or an unaccepted type rejects the
		// whole run, while an IOException only skips that slot.
		for (; startOffset <= finishOffset; startOffset += 1500) {
			try {
				file.seek(startOffset);

				int len = file.readInt();
				file.readLong();

				if (len <= 0 || len > 1500)
					return null;
				byte page[] = new byte[len];
				file.read(page);
				byte mtfl = PageCache.gunzipHeadByte(page);

				// only pages whose payload starts with type 3, 4 or 41 are accepted
				boolean b = ((mtfl == 3) || (mtfl == 4) || (mtfl == 41));
				if (b)
					list.add(page);
				else
					return null;
			} catch (IOException e) {
				continue;
			}
		}
		return list;
	}

	/**
	 * Opened and closed within each public call, never kept between calls.
	 */
	private RandomAccessFile file = null;
	private File cacheFile = null;

	private BitSet readHeader() {
		BitSet bitSet = null;
		byte store[] = new byte[codec.getHeaderSize()];
		try {
			// Reads from the current position, so it must run right after the file is opened,
			// while that position is still 0.
			file.read(store);
			bitSet = BitSetCodec.toBitSet(store);
		} catch (IOException e) {
		}
		return bitSet;
	}

	/**
	 * Yields 0 when there is no read file or the header cannot be read.
	 */
	protected final int countUsedPages() {
		int result = 0;
		synchronized (this) {
			cacheFile = codec.getReadFile();
			try {
				if (cacheFile != null) {
					file = new RandomAccessFile(codec.getReadFile(), "rw");
					byte store[] = new byte[codec.getHeaderSize()];
					file.read(store);
					BitSet bitSet = BitSetCodec.toBitSet(store);
					for (int pageNum = 0; pageNum < bitSet.size(); pageNum++)
						if (bitSet.get(pageNum))
							result++;
				}
			}
            catch (FileNotFoundException e) {
            
            }
			catch (IOException e) {
			
			}
			catch (NullPointerException e) {
						
			}
			finally {
				if (file != null)
                    try {
                        file.close();
                    } catch (IOException e) {
                    	
                    }
				cacheFile = null;
			}
		}
		return result;
	}

	protected final CachedChunk loadPage(int pageIndex) {
		CachedChunk activePages = null;
		synchronized (this) {
			if (codec == null)
				return null;
			cacheFile = codec.getReadFile();
			if (cacheFile == null)
				return null;
			try {
				file = new RandomAccessFile(cacheFile, "rw");
				int firstPageOffset = -1;
				int finishPageOffset = -1;
				BitSet bitSet = readHeader();
				if (bitSet == null) {
					cacheFile.delete();
					return null;
				}
				// The chunk spans from the first used slot to the slot that pageIndex lands on
				// after wrapping inside the file length.
				firstPageOffset = findFirstUsedOffset(bitSet);
				finishPageOffset = PageCache.findPageOffset(
						firstPageOffset,
						(int) cacheFile.length(), pageIndex);
				ArrayList pages = readPages(firstPageOffset, finishPageOffset);
				if (pages == null) {
					cacheFile.delete();
					return null;
				}
				// Slot indices come from inverting the offset formula, (offset - header - 4) /
				// 1500.
				activePages = new CachedChunk(cacheFile, pages, new int[] {
						(firstPageOffset - codec.getHeaderSize() - 4)
								/ 1500,
						(finishPageOffset - codec.getHeaderSize() - 4)
								/ 1500 });
			}
            catch (FileNotFoundException e) {
			}
			catch (Exception e) {
			}
			finally {
				if (file != null) {
                    try {
                        file.close();
                    } catch (Exception e) {
                    }
                }
			}
			// A failed load or a chunk size outside the open range 100..5242880 also deletes the
			// file.
			if ((activePages == null) || (activePages.getSize() <= 100)
					|| (activePages.getSize() >= 5242880)) {
				cacheFile.delete();
				cacheFile = null;
				return null;
			}
			return activePages;
		}
	}

	protected final void releasePages(CachedChunk pages) {
		BitSet bitSet = null;
		synchronized (this) {
			cacheFile = pages.file;
			if (cacheFile != null) {
				try {
					file = new RandomAccessFile(cacheFile, "rw");
					byte store[] = new byte[codec.getHeaderSize()];
					file.read(store);
					bitSet = BitSetCodec.toBitSet(store);
					// Bits are cleared only when the chunk asks for it, and the header is
					// rewritten at offset 0 where it lives.
					if (pages.shouldRelease()) {
						for (int page = pages.pageRange[0]; page <= pages.pageRange[1]; page++)
							bitSet.set(page, false);
						file.seek(0L);
						file.write(BitSetCodec.toBytes(bitSet));
					}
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
                }
				// Once no slot is marked, the file holds nothing readable and is removed.
				if (bitSet != null && bitSet.isEmpty())
					cacheFile.delete();
				cacheFile = null;
			}
		}
	}
}
