/*
 * Shows intraday trades as rows in a custom Android view: time, price and volume, plus the
 * open-interest change and a deal label when the app type is "future". Full tick packets come in
 * through setLimitTickData or setCurrDayTickData, and single live ticks come through
 * setRealtimeData. Each update is posted to the UI thread, turned into MingxiItem rows in items,
 * then either trimmed to what fits or split into pages, and invalidate then leads to onDraw.
 * setDisplayMode has to run before drawing because it sets columnCount and widthDivisor, which the
 * layout divides by. The bound stock supplies the previous close and the trading sessions, and
 * push updates are received only while the window is visible.
 */
package com.wellebex.winner.application.hsactivity.quote.tick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.sdk.common.busi.quote.QuoteCurrDayTickQueryPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLimitTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.tool.QuoteTool;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers with AutoPushUtil as a push listener and reports the bound stock's code through
 * getCodeInfos so that subscriptions cover it.
 */
public class ChengjiaomingxiView extends View implements AutoPushListener {
	private static final int TEXT_PADDING = 5;

	private static final int DEFAULT_ROW_COUNT = 16;

	/**
	 * A packet with fewer records than this is treated as sparse: its first record is coloured
	 * against its own sell price, and futures rows with an empty deal label are still kept.
	 */
	private static final int MIN_DATA_SIZE = 15;

	private Context context = null;

	Stock stock = null;

	/**
	 * Row capacity summed over all columns, not per column; appendPage and trimItems recompute it
	 * from the view height.
	 */
	private int visibleRows = 50;

	private float textSize = 14;

	private int fontHeight = 0;

	private float numWidth = 0;

	private int rowHeight = 0;

	/**
	 * Buy and sell prices of the most recent record that had volume; the next trade's price is
	 * compared against them, and a zero value means no such record has been seen yet.
	 */
	float lowerLimitPrice = 0;
	float upperLimitPrice = 0;

	private List<SecuTypeTime> tradingSessions = null;

	List<MingxiItem> items = null;

	/**
	 * Read from the stock at each full load and passed to ColorUtils.getChangeColor for every row.
	 */
	double prevClosePrice;
	
	/**
	 * Zero means the volume unit is not known yet; the loaders fill it lazily. It is a divisor, so
	 * a row's volume is the raw volume divided by it, for example 1500 / 100 = 15.
	 */
	int volumeUnit = 0; 

	/**
	 * Holds the update time of the last live packet applied, so a repeated packet with the same
	 * time is ignored.
	 */
	long lastUpdateTime;

	
	/**
	 * Open interest per record, in the packet's record order, used to work out each row's change
	 * against the record before it.
	 */
	List<Long> positions = new ArrayList<Long>();
	/**
	 * Kept in step with positions: it advances once for every record, including records that
	 * produce no row.
	 */
	int currentIndex = 0;
	/**
	 * Lets onDraw take the price-mode header row out of visibleRows only once; nothing after
	 * initView sets this back to true.
	 */
	boolean firstDraw = true;
	private GestureDetector gestureDetector;

	public ChengjiaomingxiView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ChengjiaomingxiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		firstDraw = true;
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(false);
		// Only used in brick mode (see onTouchEvent); horizontal flings move scrollOffset by one
		// row.
		gestureDetector = new GestureDetector(new SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				if (e1 == null || e2 == null)
					return false;
				// While appendPage has marked a page that overflows, flings are not handled.
				if (hasOverflow && dirty) {
					return false;
				}
				// A fling counts as horizontal when the vertical travel is under 100 px; a move
				// more than 120 px to the right scrolls back, and any other horizontal fling
				// scrolls forward.
				if (Math.abs(e1.getY() - e2.getY()) < 100) {
					// horizontal
					if (e2.getX() - e1.getX() > 120) {
						indexChange(-1);
						return true;
					} else {
						indexChange(1);
						return true;
					}
				}
				return false;
			}

			// Moves scrollOffset by steps only if the result stays in [0, length); in brick mode
			// length is half the item count. Example: 10 items in brick mode gives length 5, so
			// offsets 0 to 4 are accepted.
			private boolean indexChange(int steps) {
				int temp = scrollOffset + steps;
				int length = 0;
				if (displayMode == DISPLAY_MODE_BRICK) {
					length = items.size() / 2;
				} else {
					length = items.size();
				}
				if (temp < 0 || temp >= length) {
					return false;
				}

				scrollOffset = temp;
				invalidate();

				return true;
			}
		});

		items = new ArrayList<MingxiItem>();

		// textSize is stored in sp and converted back to px in onDraw.
		textSize = Tool.pxToSp(Tool.getDimension(R.dimen.font_smaller));

		fontHeight = context.getResources().getDimensionPixelSize(
				R.dimen.mingxi_text_size);
		
		// Row height is the text height plus 30 px; this is computed once here, even though onDraw
		// later reloads fontHeight from another dimension.
		rowHeight = fontHeight+30;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gestures are only handled in brick mode.
		if (displayMode == DISPLAY_MODE_BRICK) {
			// The event is always passed on to super afterwards, so normal click and focus
			// handling still happens in every mode.
			gestureDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Callbacks for paging, each given a start index taken from pageStarts.
	 */
	public interface OnPageMovedListener {
		void onPageUp(short lastviewposition);

		void onPageDown(short lastviewposition);
	}

	private OnPageMovedListener pageListener;

	/**
	 * Passes the start of the newest page and does nothing unless at least one page start is
	 * stored.
	 */
	protected void notifyPageUp() {
		if (pageListener != null) {
			if (pageStarts.size() > 0) {
				pageListener.onPageUp(pageStarts.get(pageStarts.size() - 1));
			}
		}
	}

	/**
	 * Needs two stored starts: it passes the second-to-last start, then removes the last two, so
	 * the next appendPage can add the start of the page being loaded.
	 */
	protected void notifyPageDown() {
		if (pageListener != null) {
			if (pageStarts.size() > 1) {
				pageListener.onPageDown(pageStarts.get(pageStarts.size() - 2));

				pageStarts.remove(pageStarts.size() - 1);
				pageStarts.remove(pageStarts.size() - 1);
			}
		}
	}

	public void setOnPageMovedListener(OnPageMovedListener listener) {
		pageListener = listener;
	}

	/**
	 * Replaces all rows with the records of a limited tick packet. The work runs on the UI thread
	 * via post. Because it reads stock, setStock or bindStock must have been called first.
	 */
	public void setLimitTickData(final QuoteLimitTickPacket packet,
			final CodeInfo ci, final boolean isWebstar) {

		post(new Runnable() {
			@Override
			public void run() {
				HsLog.log("ChengjiaomingxiView", "setTickData invoke");

				if (packet == null || ci == null) {
					HsLog.log("ChengjiaomingxiView", "setTickData invoke null");
					return;
				}
				// Packets for a different code than ci are dropped, so a late reply for another
				// stock cannot overwrite the list.
				if (packet.matchesCode(ci) == false) {
					return;
				}

				items.clear();
				prevClosePrice = stock.getPrevClosePrice();

				// Rebuilds tradingSessions from the current stock before any timestamps are
				// converted.
				setStock(stock);

				int dataSize = packet.getDataSize();

				HsLog.log("ChengjiaomingxiView", "dataSize=" + dataSize);
				boolean sparse = false;
				if (dataSize < MIN_DATA_SIZE) {
					sparse = true;
					packet.moveToBeforeFirst();
				} else if (dataSize >= MIN_DATA_SIZE) {
					sparse = false;
				}

				// An explicitly set or previously found unit is kept; otherwise it is looked up
				// from the code.
				if (volumeUnit == 0) {
					volumeUnit = QuoteTool.getVolumeUnit(ci);
				}

				packet.moveToBeforeFirst();
				positions = new ArrayList<Long>();

				// First pass for futures: collect every record's open interest so that the second
				// pass can subtract the previous record's value.
				if (WinnerApplication.getInstance().getParamConfig().getAppType().equals("future")) {
					while (packet.hasNext()) {
						packet.moveToNext();

						positions.add(packet.getOpenInterest());
					}
				}
				packet.moveToBeforeFirst();
				currentIndex = 0;
				// Second pass: one row per record that has at least one whole volume unit and a
				// positive price. Records without volume are skipped but still advance
				// currentIndex and may update the price limits.
				while (packet.hasNext()) {
					int priceColor;
					packet.moveToNext();
					if (packet.getVolume() / volumeUnit > 0
							&& packet.getPrice() > 0) {
						int minute = getMinuteOfTrading(packet.getTimeOffset());
						String volume = String.valueOf((int)(packet.getVolume() / volumeUnit));
						byte type = packet.getTradeType();
						boolean isBuy = false;
						String priceStr = "";
						String volumeStr = Tool.formatNumber(volume, 0);

						// Only the first record of a sparse packet reaches this branch, because
						// sparse is cleared at the bottom of every loop iteration.
						if (sparse) {
							priceColor = getPriceColor(packet.getPrice(),
									packet.getSellPrice());
						} else {
							// The order of checks matters: with no earlier record the trade takes
							// the first colour; then prices at or above the previous sell price,
							// or at or below the previous buy price, take a fixed colour; only
							// prices strictly between them are compared with the current sell
							// price.
							if (upperLimitPrice == 0) {
								priceColor = 0xff1fb125;

							} else if (lowerLimitPrice == 0) {
								// isBuy is set only in the branches above the previous sell side,
								// and it decides which label getDealType returns for a change in
								// open interest.
								isBuy = true;
								priceColor = 0xfff71717;

							} else if (packet.getPrice() >= upperLimitPrice) {
								isBuy = true;
								priceColor = 0xfff71717;
							} else if (packet.getPrice() <= lowerLimitPrice) {
								priceColor = 0xff1fb125;
							} else {
								priceColor = getPriceColor(packet.getPrice(),
										packet.getSellPrice());
							}
						}

						int priceChangeColor = ColorUtils.getChangeColor((float) packet.getPrice(),
								prevClosePrice);

						priceStr = QuoteSimpleInitPacket
								.getPriceFormat(ci).format(packet.getPrice());

					
						
						if (WinnerApplication.getInstance().getParamConfig().getAppType().equals("future")) {

							
							long openInterest = packet.getOpenInterest();

							// The first record has no earlier open interest to compare with, so it
							// never produces a futures row.
							if (currentIndex > 0) {
								HsLog.log("ChengjiaomingxiView",
										"data.getVolume= " + packet.getVolume()
												+ ",data.getChiCang"
												+ packet.getOpenInterest() + " ,list.get(indexs) indexs= "
												+ positions.get(currentIndex)
												+ " ,indexs=" + currentIndex
												+ ",isbuy ==" + isBuy);
								
								// The open-interest change is this record's value minus the
								// previous record's. Example: 1200 now and 1180 before gives +20,
								// and with volume 20 getDealType takes its vol == dis branch.
								String dealtype = getDealType(
										packet.getVolume(),
										packet.getOpenInterest()
												- positions
														.get(currentIndex - 1),
										isBuy);
								if (Tool.hasText(dealtype)) {
									items.add(new MingxiItem(minute, type,
											priceStr, volumeStr, priceColor,
											priceChangeColor, dealtype, packet.getOpenInterest()
												- positions.get(currentIndex - 1)));
								} else if(packet.getDataSize() < MIN_DATA_SIZE){
									items.add(new MingxiItem(minute, type,
											priceStr, volumeStr, priceColor,
											priceChangeColor, dealtype, packet.getOpenInterest()
												- positions.get(currentIndex - 1)));
								}
							}

						} else {
							items.add(new MingxiItem(minute, type, priceStr,
									volumeStr, priceColor, priceChangeColor));
						}
					}

					// Only records that traded update the buy/sell reference used to colour the
					// next record.
					if (packet.getVolume() > 0) {
						lowerLimitPrice = (float) packet.getBuyPrice();
						upperLimitPrice = (float) packet.getSellPrice();
					}

					sparse = false;
					currentIndex++;
				}
				// With isWebstar the full list is kept and split into pages; otherwise only the
				// newest rows that fit are kept.
				if (isWebstar) {
					appendPage(items.size());
				} else {
					trimItems();
				}
				HsLog.log("ChengjiaomingxiView", "mingXiList="
						+ items.size());
				invalidate();
			}

		});
	}

	/**
	 * appendPage and trimItems overwrite this value from the view height.
	 */
	public void setVisibleRows(int count) {
		HsLog.debug("tet--", "count--" + count);
		visibleRows = count;
	}

	public int getVisibleRows() {
		return visibleRows;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	private Bitmap lineBitmap;
	private Bitmap gridSourceBitmap;
	
	public void setTextSize(int size) {
		textSize = size;
	}

	boolean hasOverflow;
	boolean dirty;

	/**
	 * Adds at most one row per live push for the bound stock. The price is always refreshed, but
	 * rows are added only outside brick mode and only when the update time has changed since the
	 * last one applied.
	 */
	public void setRealtimeData(final QuoteRtdAutoPacket packet) {
		if (packet != null && stock != null) {
			if (packet.containsCode(stock.getCodeInfo())) {
				post(new Runnable() {
					public void run() {
						postInvalidate();
						stock.setNewPrice((float) packet.getNewPrice());
						stock.setAnyPersent(null);
						if (displayMode != DISPLAY_MODE_BRICK
								&& lastUpdateTime != packet.getUpdateTime()) {
							if (volumeUnit == 0) {
								volumeUnit = packet.getVolumeUnit();
							}
							
							// Live ticks with less than one whole volume unit update the limits
							// and timestamp but add no row.
							if (packet.getTickVolume() / volumeUnit > 0) {
								boolean isBuy = false;
								int minute = getMinuteOfTrading(packet.getTickTimeOffset());
								String volume = String.valueOf((int)(packet.getTickVolume() / volumeUnit));
								int type = packet.getTickType();

								int priceColor;

								if (upperLimitPrice == 0) {
									priceColor = 0xff1fb125;

								} else if (lowerLimitPrice == 0) {
									isBuy = true;
									priceColor = 0xfff71717;

								} else if (packet.getNewPrice() >= upperLimitPrice) {
									isBuy = true;
									priceColor = 0xfff71717;

								} else if (packet.getNewPrice() <= lowerLimitPrice) {
									priceColor = 0xff1fb125;
								} else {
									priceColor = getPriceColor((float) packet
											.getNewPrice(), (float) packet.getAskPrice());
								}

								int priceChangeColor = ColorUtils.getChangeColor(
										(float) packet.getNewPrice(), prevClosePrice);

								// positions is used as a fixed-size window here: the oldest value
								// is dropped and the new open interest appended, so index size-2
								// holds the previous record's value.
								if (WinnerApplication.getInstance().getParamConfig().getAppType().equals("future")) {
									long openInterest = packet.getOpenInterest();
									
									if (positions != null && positions.size() > 0) {
										positions.remove(0);
										positions.add(Long
												.valueOf(openInterest));
										currentIndex = positions.size();
									}

									// the new entry is compared with the one before it
									if (currentIndex > 1) {
										HsLog.log("ChengjiaomingxiView",
												"data.getVolume= "
														+ packet.getTickVolume()
														+ ",data.getChiCang"
														+ openInterest
														+ " ,list.get(indexs) indexs= "
														+ positions
																.get(currentIndex - 2)
														+ " ,indexs="
														+ currentIndex
														+ ",isbuy ==" + isBuy);
										
										String dealtype = getDealType(
												packet.getTickVolume(),
												openInterest
														- positions
																.get(currentIndex - 2),
												isBuy);
										HsLog.log("mx--00-", dealtype);
										items.add(new MingxiItem(minute, type,
												packet.getNewPriceText(), volume, priceColor,
												priceChangeColor, dealtype, openInterest
													- positions.get(currentIndex - 2)));
									}
								} else {
									items.add(new MingxiItem(minute, type,
											packet.getNewPriceText(), volume, priceColor,
											priceChangeColor));
								}
							}

							// Unlike the full loaders, the lower reference here is set from the
							// new price and not from a buy price.
							if (packet.getTickVolume() > 0) {
								lowerLimitPrice = (float) (packet.getNewPrice());
								upperLimitPrice = (float) (packet.getSellPrice());
							}

							lastUpdateTime = packet.getUpdateTime();
							// Older rows are dropped so that only what fits remains.
							trimItems();
						}
					}
				});
			}
		}
	}

	/**
	 * Picks a label from the volume and the open-interest change dis, checking in this order: vol
	 * + dis == 0, then vol == dis, then dis == 0, then the sign of dis, with isBuy choosing
	 * between the two labels for each sign. Example: vol 10 and dis -10 hits the first branch, vol
	 * 10 and dis -4 the closing branch, and vol 10 and dis 4 the opening branch.
	 */
	private String getDealType(long vol, long dis, boolean isBuy) {
		String code = "";
		if ((vol + dis) == 0) {
			code = "双平仓";

		} else if (vol == dis) {
			code = "双开仓";
		} else if (dis == 0) {
			code = "换手";
		} else if (dis < 0) {
			if (isBuy) {
				code = "空平仓";
			} else {
				code = "多平仓";
			}
		} else {
			if (isBuy) {
				code = "多开仓";
			} else {
				code = "空开仓";
			}
		}
		return code;

	}

	/**
	 * Start indices of loaded pages, added by appendPage and removed two at a time by
	 * notifyPageDown.
	 */
	List<Short> pageStarts = new ArrayList<Short>();

	/**
	 * Same two-pass flow as setLimitTickData; the only difference is that each row's trade type
	 * comes from getTradeDirection.
	 */
	public void setCurrDayTickData(final QuoteCurrDayTickQueryPacket packet,
			final CodeInfo ci, final boolean isWebstar) {

		post(new Runnable() {
			@Override
			public void run() {
				HsLog.log("ChengjiaomingxiView", "setTickData invoke");

				if (packet == null || ci == null) {
					HsLog.log("ChengjiaomingxiView", "setTickData invoke null");
					return;
				}
				if (packet.matchesCode(ci) == false) {
					return;
				}

				items.clear();
				prevClosePrice = stock.getPrevClosePrice();

				setStock(stock);

				int dataSize = packet.getDataSize();

				HsLog.log("ChengjiaomingxiView", "dataSize=" + dataSize);
				boolean sparse = false;
				if (dataSize < MIN_DATA_SIZE) {
					sparse = true;
					packet.moveToBeforeFirst();
				} else if (dataSize >= MIN_DATA_SIZE) {
					sparse = false;
				}

				if (volumeUnit == 0) {
					volumeUnit = QuoteTool.getVolumeUnit(ci);
				}

				packet.moveToBeforeFirst();
				positions = new ArrayList<Long>();

				if (WinnerApplication.getInstance().getParamConfig().getAppType().equals("future")) {
					while (packet.hasNext()) {
						packet.moveToNext();

						positions.add(packet.getOpenInterest());
					}
				}
				packet.moveToBeforeFirst();
				currentIndex = 0;
				while (packet.hasNext()) {
					int priceColor;
					packet.moveToNext();
					if (packet.getVolume() / volumeUnit > 0
							&& packet.getPrice() > 0) {
						int minute = getMinuteOfTrading(packet.getTimeOffset());
						String volume = String.valueOf((int)(packet.getVolume() / volumeUnit));
						// Trade type source differs from setLimitTickData; the rest of the loop
						// matches it.
						byte type = packet.getTradeDirection();
						boolean isBuy = false;
						String priceStr = "";
						String volumeStr = Tool.formatNumber(volume, 0);

						if (sparse) {
							priceColor = getPriceColor(packet.getPrice(),
									packet.getSellPrice());
						} else {
							if (upperLimitPrice == 0) {
								priceColor = 0xff1fb125;

							} else if (lowerLimitPrice == 0) {
								isBuy = true;
								priceColor = 0xfff71717;

							} else if (packet.getPrice() >= upperLimitPrice) {
								isBuy = true;
								priceColor = 0xfff71717;
							} else if (packet.getPrice() <= lowerLimitPrice) {
								priceColor = 0xff1fb125;
							} else {
								priceColor = getPriceColor(packet.getPrice(),
										packet.getSellPrice());
							}
						}

						int priceChangeColor = ColorUtils.getChangeColor((float) packet.getPrice(),
								prevClosePrice);

						priceStr = QuoteSimpleInitPacket
								.getPriceFormat(ci).format(packet.getPrice());

					
						
						if (WinnerApplication.getInstance().getParamConfig().getAppType().equals("future")) {

							
							long openInterest = packet.getOpenInterest();

							if (currentIndex > 0) {
								HsLog.log("ChengjiaomingxiView",
										"data.getVolume= " + packet.getVolume()
												+ ",data.getChiCang"
												+ packet.getOpenInterest() + " ,list.get(indexs) indexs= "
												+ positions.get(currentIndex)
												+ " ,indexs=" + currentIndex
												+ ",isbuy ==" + isBuy);
								String dealtype = getDealType(
										packet.getVolume(),
										packet.getOpenInterest()
												- positions
														.get(currentIndex - 1),
										isBuy);
								if (Tool.hasText(dealtype)) {
									items.add(new MingxiItem(minute, type,
											priceStr, volumeStr, priceColor,
											priceChangeColor, dealtype, packet.getOpenInterest()
												- positions.get(currentIndex - 1)));
								} else if(packet.getDataSize() < MIN_DATA_SIZE){
									items.add(new MingxiItem(minute, type,
											priceStr, volumeStr, priceColor,
											priceChangeColor, dealtype, packet.getOpenInterest()
												- positions.get(currentIndex - 1)));
								}
							}

						} else {
							items.add(new MingxiItem(minute, type, priceStr,
									volumeStr, priceColor, priceChangeColor));
						}
					}

					if (packet.getVolume() > 0) {
						lowerLimitPrice = (float) packet.getBuyPrice();
						upperLimitPrice = (float) packet.getSellPrice();
					}

					sparse = false;
					currentIndex++;
				}

				if (isWebstar) {
					appendPage(items.size());
				} else {
					trimItems();
				}
				HsLog.log("ChengjiaomingxiView", "mingXiList="
						+ items.size());
				invalidate();
			}
		});
	}

	/**
	 * Number of rows counted back from the newest item; zero shows the newest row at the top.
	 */
	private int scrollOffset;

	private int columnCount;
	private int widthDivisor;

	/**
	 * Resets the scroll and computes the row capacity. In brick mode it inserts a heading copy
	 * before each run of items that share a time, for example times A, A, B become hA, A, A, hB,
	 * B. It then records how many real items fit on the first screen.
	 */
	final void appendPage(int maxRow) {
		scrollOffset = 0;
		// Integer division happens before multiplying, so with 600 px usable, rows of 50 px and 3
		// columns the capacity is 12 * 3 = 36.
		visibleRows = (getHeight() - getPaddingTop() - getPaddingBottom())
				/ rowHeight * columnCount;
		int flagCount = 0;
		
		if (displayMode == DISPLAY_MODE_BRICK) {

			List<MingxiItem> filteredItems = new ArrayList<MingxiItem>();
			int index = 0;
			String lastHm = null;
			for (int i = 0; i < items.size(); i++) {
				MingxiItem item = items.get(i);
				if (!items.get(i).getTime().equals(lastHm)) {
					MingxiItem headingItem = new MingxiItem(item);
					headingItem.setHeading(true);
					// Only headings that land inside the visible capacity are counted, so the page
					// start excludes them. Example: 30 slots with 3 headings gives a start of 27.
					if (index < visibleRows) {
						flagCount++;
					}
					filteredItems.add(index, headingItem);
					index++;

					filteredItems.add(index, item);

				} else {
					filteredItems.add(index, item);
				}
				lastHm = item.getTime();

				index++;
			}
			items = filteredItems;
		}

		if (items.size() > visibleRows) {
			pageStarts.add((short) (visibleRows - flagCount));
			hasOverflow = true;
		} else {
			pageStarts.add((short) (items.size() - flagCount));
			hasOverflow = false;
		}
		// hasOverflow together with dirty blocks fling scrolling in onFling.
		dirty = true;
	}

	/**
	 * Removes items from the front of the list, where the oldest are, until the count is at most
	 * the capacity. When the height or columnCount is zero the capacity becomes zero and every
	 * item is removed.
	 */
	final void trimItems() {
		visibleRows = (getHeight() - getPaddingTop() - getPaddingBottom())
				/ rowHeight * columnCount;
		int diff = items.size() - visibleRows;
		for (int i = 0; i < diff; i++) {
			items.remove(0);
		}
	}

	/**
	 * Returns the first colour unless curPrice is strictly below prePrice; equal prices take the
	 * first colour.
	 */
	final int getPriceColor(float curPrice, float prePrice) {

		int color = 0xfff71717;

		if (curPrice < prePrice)
			color = 0xff1fb125;
		return color;
	}

	/**
	 * Copies the trading sessions for the stock's code type. When none are known it uses two
	 * default sessions given as minutes of the day, 570 to 690 and 780 to 900.
	 */
	public void setStock(Stock stock) {
		this.stock = stock;
		if (stock != null && this.stock.getCodeInfo() != null) {

			List<SecuTypeTime> typelist = QuoteSimpleInitPacket.getInstance()
					.getTradeTimes(this.stock.getCodeType());
			if (typelist == null || typelist.size() == 0) {
				typelist = new ArrayList<SecuTypeTime>();
				typelist.add(new SecuTypeTime((short) (60 * 9 + 30),
						(short) (60 * 11 + 30)));
				typelist.add(new SecuTypeTime((short) (60 * 13),
						(short) (60 * 15)));
			}

			tradingSessions = new ArrayList<SecuTypeTime>();
			for (int i = 0; i < typelist.size(); i++) {
				SecuTypeTime type = typelist.get(i);

				tradingSessions.add(new SecuTypeTime(type.getOpenTime(), type
						.getCloseTime()));
			}
		}
	}

	/**
	 * Turns a trading-minute offset, where 1 is the first minute, into a minute of the day by
	 * using up each session in turn. With the default sessions, offset 1 gives 570, offset 121
	 * uses up the morning's 120 minutes and gives 780, and offset 150 gives 809.
	 */
	public int getMinuteOfTrading(int minuteOffset) {
		int dstMinute = 0;
		int leftMinute = minuteOffset - 1;

		// An offset of zero for two specific market codes maps straight to 545, the minute for
		// 9:05.
		if (-1 == leftMinute
				&& (4096 == stock.getCodeInfo().getMarket() || 12288 == stock
						.getCodeInfo().getMarket()))
			return 9 * 60 + 5;


		if (tradingSessions != null) {

			for (int i = 0; i < tradingSessions.size(); i++) {
				int openOffset = (int) tradingSessions.get(i).getOpenTime();
				int closeOffset = (int) tradingSessions.get(i).getCloseTime();

				int sessionLength = closeOffset - openOffset;

				if (leftMinute + openOffset >= closeOffset) {
					leftMinute -= sessionLength;
				} else {
					dstMinute += openOffset + leftMinute;
					break;
				}
			}
		}
		// Wraps the result into the range 0 to 1439; if the offset runs past every session, the
		// result stays 0.
		if (dstMinute < 0) {
			dstMinute += 24 * 60;
		}
		dstMinute %= 24 * 60;

		return dstMinute;
	}

	/**
	 * Binds the stock and refreshes the push subscription, which then reads the new code through
	 * getCodeInfos.
	 */
	public void bindStock(Stock stock) {
		this.stock = stock;
		CodeInfo ci = this.stock.getCodeInfo();
		AutoPushUtil.refreshSubscription(this);
	}

	/*
	 * 当关闭的时候与推送脱离绑定
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Push updates are received only while the window is visible.
		if (visibility == View.VISIBLE) {
			AutoPushUtil.addListener(this);
		} else {
			AutoPushUtil.removeListener(this);
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (items == null || items.size() == 0) {
			return;
		}

		final int width = getWidth();
		final int height = getHeight();
		int useableWidth = width - getPaddingLeft() - getPaddingRight();
		int useableHeight = height - getPaddingTop() - getPaddingBottom();
		int left = 0;
		int top = 0;
		left += getPaddingLeft();
		top += getPaddingTop();

		// columnCount must already be set by setDisplayMode, since it is used as a divisor here.
		int colWidth = useableWidth / columnCount;

		// Reloads numWidth and fontHeight from dimensions; numWidth is recomputed from the column
		// width below, so only the new fontHeight remains in effect.
		loadDimensions();

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(Tool.spToPx(textSize));
		paint.setColor(0xffD6D6D9);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		
		paint.setAntiAlias(false);
		// 横线
		for (int i = 1; i < visibleRows / columnCount; i++) {
			canvas.drawLine(left, top + i * rowHeight, left + useableWidth, top
					+ i * rowHeight, paint);
		}
		
		paint.setPathEffect(null);
		// 竖线
		for (int i = 1; i < columnCount; i++) {
			canvas.drawLine(left + i * colWidth, top, left + i * colWidth, top
					+ useableHeight, paint);
		}
		
		 
		// Price mode draws a header row and then moves all data rows down by one row height.
		if (displayMode == DISPLAY_MODE_PRICE) {
			canvas.drawLine(left, top + 1, left + useableWidth, top + 1, paint);
			paint.setAntiAlias(true);
			paint.setColor(0xff676769);
			int hDistance = (rowHeight - fontHeight) / 2;
			canvas.drawText("时间", left + TEXT_PADDING, top + rowHeight - hDistance,
					paint);
			canvas.drawText("价格", left + colWidth / 5, top + rowHeight - hDistance,
					paint);
			canvas.drawText("现手", left + colWidth * 2 / 5, top + rowHeight
					- hDistance, paint);
			canvas.drawText("增仓", left + colWidth * 3 / 5, top + rowHeight
					- hDistance, paint);
			canvas.drawText("开平", colWidth - paint.measureText("开平")
					- TEXT_PADDING, top + rowHeight - hDistance, paint);

			top += rowHeight;
			if (firstDraw) {
				visibleRows--;
				firstDraw = false;
			}

		}
		paint.setAntiAlias(true);
		int itemOffset = 0;
		int hDistance = (rowHeight - fontHeight) / 2;
		int rowsPerColumn = visibleRows / columnCount;
		int nextBoundary = rowsPerColumn;
		// Each column is split into widthDivisor text slots, after 10 px are reserved.
		numWidth = (float) (colWidth - 10) / (float) widthDivisor;
		// Rows start at i = 1 and are read from the end of items, so the newest item after
		// scrollOffset comes first. When i reaches nextBoundary, drawing moves to the next column
		// and starts again at the top.
		for (int i = 1; i < visibleRows; i++) {
			if (i >= nextBoundary) {
				left += colWidth;
				nextBoundary += rowsPerColumn;
				itemOffset = 0;

			}
			paint.setTextAlign(Align.LEFT);
			if (scrollOffset + i > items.size())
				break;
			MingxiItem item = items.get(items.size() - (scrollOffset + i));
			DecimalFormat df = new DecimalFormat("0.00");
			if (displayMode == DISPLAY_MODE_PRICE) {
				int columnOffset = 0;
				paint.setColor(0xff000000);
				paint.setTextAlign(Align.LEFT);
				float offset = paint.measureText(item.getTime());
				float countwidth = numWidth;
				// A text wider than a slot widens its own slot by its width plus 3 px, which
				// pushes the columns after it to the right.
				if (offset > numWidth) {
					countwidth = offset+3;
				}
				canvas.drawText(item.getTime(), left + columnOffset, top + itemOffset
						+ rowHeight - hDistance, paint);
				columnOffset += (int)countwidth;

				paint.setColor(item.getPriceColor());
				paint.setTextAlign(Align.LEFT);
				offset = paint.measureText(item.getPrice());
				float countwidthprice = numWidth;
				if (offset > numWidth) {
					countwidthprice = offset+3;
				}
				canvas.drawText(item.getPrice(), left + columnOffset, top + itemOffset
						+ rowHeight - hDistance, paint);
				
				// Futures rows advance by the price's measured width; other rows reserve two slots
				// for the price.
				if(WinnerApplication.getInstance().getParamConfig().getAppType().equals("future"))
					columnOffset += (int)countwidthprice;
				else
					columnOffset += (int)numWidth*2;

				String volumeStr = item.getVolume();
				// Volumes of one to four characters are padded with leading tabs, up to four
				// characters in total.
				if (volumeStr.length() == 4) {
					volumeStr = "\t"+volumeStr;
				} else 	if (volumeStr.length() == 3) {
					volumeStr = "\t\t"+volumeStr;
				} else 	if (volumeStr.length() == 2) {
					volumeStr = "\t\t\t"+volumeStr;
				} else 	if (volumeStr.length() == 1) {
					volumeStr = "\t\t\t\t"+volumeStr;
				}
				
				// a wide price leaves less room, so the volume text is shortened
				if (countwidthprice > numWidth ){
					countwidth = countwidthprice - numWidth;
					countwidthprice = paint.measureText(volumeStr);
					if (countwidthprice > numWidth-countwidth) {
						
						float lenRatio = countwidthprice / volumeStr.length();
						countwidthprice = countwidthprice - paint.measureText("...");
						
						volumeStr = volumeStr.substring(0, (int) (countwidthprice / lenRatio)) + "...";
					}
				
				}
				
				paint.setColor(item.getVolumeColor());
				paint.setTextAlign(Align.LEFT);
				if (WinnerApplication.getInstance().getParamConfig().getAppType().equals("future")) {
					canvas.drawText(volumeStr, left + columnOffset, top + itemOffset
							+ rowHeight - hDistance, paint);
					columnOffset += (int)countwidthprice;

					float n = item.getPositionChange();
					String volumetem = "";
					
					// Changes above 10000 are shown in units of 10000 with two decimals, for
					// example 25000 becomes "2.50万"; smaller values are shown as whole numbers.
					if (n > 10000) {
						 n = n / 10000;
						 volumetem = df.format(n)+"万";						
					} else {
						volumetem = Integer.toString((int)n);
					}
					offset = paint.measureText(volumetem);
					paint.setTextAlign(Align.LEFT);
					countwidth = numWidth;
					if (offset > numWidth) {
						countwidth = offset+3;
					}
					
					canvas.drawText(volumetem, left + columnOffset, top + itemOffset
							+ rowHeight - hDistance, paint);
					columnOffset += (int)countwidth*2;

					paint.setColor(0xffffffff);
					// For futures rows the text drawn right-aligned last is the deal label; other
					// rows draw the volume there instead.
					volumeStr = item.getDealType();
				
					offset = paint.measureText(volumeStr);
					paint.setColor(0xff000000);
					countwidth = numWidth;
					if (offset > numWidth) {
						countwidth = offset+3;
					}
				}
				
				
				paint.setTextAlign(Align.RIGHT);
				canvas.drawText(volumeStr, left + columnOffset, top + itemOffset
						+ rowHeight - hDistance, paint);
				itemOffset += rowHeight;
			} else if (displayMode == DISPLAY_MODE_BRICK) {

				// In brick mode a heading row fills the cell background and centres the time;
				// other rows draw the price on the left and the volume right-aligned two slots
				// further in.
				if (item.isHeading()) {
					paint.setColor(0xfff3f3f4);
					paint.setTextAlign(Align.LEFT);
					canvas.drawRect(left, (top + itemOffset), left + colWidth,
							(top + itemOffset + rowHeight), paint);
					paint.setColor(0xff000000);
					paint.setTextAlign(Align.CENTER);
					canvas.drawText(item.getTime(), left + colWidth / 2, top
							+ itemOffset + rowHeight - hDistance, paint);
					itemOffset += rowHeight;
				} else {
					paint.setColor(item.getPriceColor());
					paint.setTextAlign(Align.LEFT);
					canvas.drawText(item.getPrice(), left + 0, top + itemOffset
							+ rowHeight - hDistance, paint);
					int offset = 0;
					offset += (int) numWidth * 2;

					paint.setColor(item.getVolumeColor());
					paint.setTextAlign(Align.RIGHT);
					canvas.drawText(item.getVolume(), left + offset, top + itemOffset
							+ rowHeight - hDistance, paint);
					itemOffset += rowHeight;
				}
			}
		}
		canvas.save();

	}

	/**
	 * Recycles the previous source bitmap, then decodes the line drawable and scales it to the
	 * content width.
	 */
	private Bitmap createLineBitmap() {
		if (lineBitmap != null) {
			lineBitmap.recycle();
		}
		lineBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.hangqing_line);
		scaledBitmap = Bitmap.createScaledBitmap(lineBitmap, getWidth()
				- getPaddingLeft() - getPaddingRight(), lineBitmap.getHeight(),
				true);
		return scaledBitmap;
	}

	private Bitmap gridBitmap;

	private Bitmap scaledBitmap;

	/**
	 * Recycles both earlier bitmaps and scales the grid drawable to the height of one column of
	 * rows.
	 */
	private Bitmap createGridBitmap() {
		if (gridBitmap != null) {
			gridBitmap.recycle();
		}
		if (gridSourceBitmap != null) {
			gridSourceBitmap.recycle();
		}
		gridSourceBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.hangqing_line1);
		gridBitmap = Bitmap.createScaledBitmap(gridSourceBitmap, gridSourceBitmap
				.getWidth(), rowHeight * (visibleRows / columnCount), true);
		return gridBitmap;
	}

	private void loadDimensions() {
		numWidth = context.getResources().getDimensionPixelSize(
				R.dimen.fenshidata_numwidth);
		fontHeight = context.getResources().getDimensionPixelSize(
				R.dimen.fenshidata_fontheight);
	}

	byte displayMode;

	// 价量模式
	private static final byte DISPLAY_MODE_PRICE = 1;
	// 砖块模式
	private static final byte DISPLAY_MODE_BRICK = 2;

	private static final byte DISPLAY_MODE_OTHERS = 3;

	/**
	 * Sets the column count and text slots per column: price mode uses one column of 5 slots for
	 * futures and two columns of 3 slots otherwise; brick mode uses 3 columns of 2 slots;
	 * DISPLAY_MODE_OTHERS becomes price mode with one column of 3 slots.
	 */
	public void setDisplayMode(byte displayMode) {
		this.displayMode = displayMode;
		if (displayMode == DISPLAY_MODE_PRICE) {

			if (WinnerApplication.getInstance().getParamConfig().getAppType().equals("future")) {
				columnCount = 1;
				widthDivisor = 5;
			} else {
				columnCount = 2;
				widthDivisor = 3;
			}
		} else if (displayMode == DISPLAY_MODE_BRICK) {
			columnCount = 3;
			widthDivisor = 2;
		} else if (displayMode == DISPLAY_MODE_OTHERS) {
			this.displayMode = DISPLAY_MODE_PRICE;
			columnCount = 1;
			widthDivisor = 3;
		}
	}

	public void clearItems() {
		if (items != null) {
			items.clear();
			invalidate();
		}
	}

	/**
	 * Also clears the stored page starts, so paging starts over.
	 */
	public void clearAll() {
		if (items != null) {
			items.clear();
			pageStarts.clear();
			invalidate();
		}
	}
	
	@Override
	public void receiveAuto(Realtime rtd) {
		HsLog.log("主推", "--chengjiaomingxiview----");
		if(stock!=null &&rtd.getStockInfo().getmCodeInfoNew().equals(stock.getCodeInfo())){
		}
	}
	@Override
	public CopyOnWriteArrayList<StockInfoNew> getCodeInfos() {
		CopyOnWriteArrayList<StockInfoNew> codes = null;
		if(stock != null){
			codes = new CopyOnWriteArrayList<StockInfoNew>();
			codes.add(stock.getmCodeInfoNew());
		}
		return codes;
	}
	
	/**
	 * A nonzero unit set here stops the loaders and live updates from looking up their own.
	 */
	public void setVolumeUnit(int volumeUnit){
		this.volumeUnit = volumeUnit;
	}
}
