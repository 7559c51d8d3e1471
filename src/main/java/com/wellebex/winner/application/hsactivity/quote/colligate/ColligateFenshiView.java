/*
 * Draws an intraday price chart with an optional volume strip below it, and picks its data from
 * one of three packets: a historical trend packet, which wins whenever it is set, then either the
 * lead-trend packet or the plain trend packet, chosen by isLeadMode. The packet setters store the
 * packet and trendCount, and setStock sets totalMinutes, the number of horizontal slots that fixes
 * each record's x position. onDraw reloads dimensions and splits the height between the price and
 * volume areas. drawPriceChart computes maxPrice, minPrice and gridY[0..4], which the cross-mode
 * labels drawn later in the same onDraw read, so that call must come first. The limit-price texts
 * are filled by updateRtdAuto, updateFields and updateRealTime and shown by drawLimitLabels.
 */
package com.wellebex.winner.application.hsactivity.quote.colligate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.sdk.common.busi.quote.QuoteHisTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendAbstractPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.winner.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.SortListFactory;
import com.wellebex.winner.tools.Tool;

import java.util.List;

/**
 * 分时view
 */

public class ColligateFenshiView extends View implements ColligateComponent {

    /**
     * Line width applied to the shared paint at the start of each onDraw; drawPriceChart later
     * sets it to 0 and then 1.
     */
    private static final float STROKE_WIDTH = 2f;
    private static final int MARGIN = 5;
    private static final int ZERO_VALUE = 0;
    /**
     * Default for totalMinutes, kept when the trading sessions for the stock's code type are
     * unavailable, empty or more than three.
     */
    private static final int FULL_DAY_MINUTES =241;
    /**
     * Rebuilt on every drawPriceChart and used only as the shader of the filled area under the
     * price line.
     */
    private LinearGradient gradient;
    /**
     * Recomputed at the start of each onDraw; viewHeight excludes the top and bottom padding.
     */
    private int viewWidth;
    private int viewHeight;
    /**最大价格。*/
    private float maxPrice;
    /**最小价格。*/
    private float minPrice;
    /**十字星*/
    private boolean crossMode;
    /**
     * Height of the price area and of the volume area, set in onDraw from viewHeight and
     * hasVolumeArea.
     */
    private int upperHeight;
    private int lowerHeight;

    /**
     * One paint shared by every draw helper; each helper sets the color, style and anti-alias it
     * needs, because values left by the previous helper would otherwise carry over.
     */
    private Paint paint;
    private Context context = null;
    /** 股票信息. */
    private Stock stock = null;
    /** 存储分时图数据 */
    QuoteTrendPacket trendPacket = null;
    /** 领先指标数据 */
    QuoteLeadTrendPacket leadTrendPacket = null;
    /** 历史分时数据 */
    private QuoteHisTrendPacket hisTrendPacket = null;
    /**
     * 用于绘制虚线的效果
     */
    private DashPathEffect dashEffect = new DashPathEffect(new float[]{2, 1}, 0);
    /**
     * Record count of the packet set last, taken from its a(); every drawing loop runs i from 0 or
     * 1 up to trendCount - 1.
     */
    int trendCount = 0;
    /**
     * Denominator of every x position: record i is drawn at left + width * i / totalMinutes.
     */
    private int totalMinutes = FULL_DAY_MINUTES;
    /**
     * 行情当中的文本字体大小(现价、涨跌等)
     */
    private int priceTextSize = 14;
    /**
     * 字体的高度
     */
    private int fontHeight = 0;
    /**
     * numWidth and dataWidth are reloaded from dimension resources on each draw; 80 only applies
     * before the first draw.
     */
    private int numWidth = 0;
    private int dataWidth = 80;
    /** 手指触屏所在X坐标  */
    private float touchX = 0;
    /**
     * Set to false by setTrendPacket and to true by setLeadTrendPacket; it selects the packet,
     * hides the average line and drops the volume row from the tooltip.
     */
    boolean isLeadMode = false;
    /**
     * Taken from the shouldMegerData argument of setHisTrendPacket; when true the price range is
     * widened with the history packet's C() and N(), and the average line is hidden.
     */
    private boolean isHisMode = false;
    /**
     * timeLabels and secuTypeTimes are read only by drawTimeAxis, which needs both to be set.
     */
    private String[] timeLabels = null;
    private List<SecuTypeTime> secuTypeTimes = null;
    /**
     * Passed as the flag argument to drawPriceChart and drawVolumeBars.
     */
    public int drawFlag = 0;
    private boolean hasVolumeArea = true;
    private boolean showLimitLabels = true;
    /**
     * Seven y positions: 0 to 4 are the price-area grid lines from top to bottom, written by
     * drawPriceChart; 5 and 6 are the middle and bottom of the volume area, written in onDraw only
     * when hasVolumeArea is true.
     */
    private float[] gridY = new float[7];

    private FenshiType type = FenshiType.COLLIGATE;

    /**
     * Divisor that turns raw limit prices into display values; replaced by Tool.getPriceUnit or by
     * the trend packet's aO().
     */
    private float priceUnit = 1000;

    /**
     * Bound to the looper of the thread that builds the view; refreshLater posts its redraws
     * through it.
     */
    private Handler handler = new Handler();
    /**
     * The exact text "  --  " is the placeholder that updateRealTime compares against to decide
     * whether limit texts are still unfilled.
     */
    private String upLimitText = "  --  ";
    private String downLimitText = "  --  ";


    /**
     * Both constructors keep the context for resource lookups in loadDimens and then run the same
     * init.
     */
    public ColligateFenshiView(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public ColligateFenshiView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }



    /**
     * Creates the single shared paint, makes the view clickable and focusable, and reads the price
     * text size from resources.
     */
    private void init() {
        paint = new Paint();

        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        priceTextSize = getResources().getDimensionPixelSize(R.dimen.fenshi_price_text_size);

    }

    public void setShowLimitLabels(boolean showLimitLabels) {
        this.showLimitLabels = showLimitLabels;
    }


    /**
     * Runs the conversion on the view's thread through post, so the fields are written there. Each
     * raw limit price is divided by priceUnit and formatted with the code-specific formatter; for
     * example, a raw value of 12340 with a unit of 1000 becomes 12.34 before formatting.
     */
    public void updateRtdAuto(QuoteRtdAutoPacket rtdAutoPacket, CodeInfo codeInfo){
        post(new Runnable() {
            @Override
            public void run() {
                priceUnit = Tool.getPriceUnit(codeInfo);
                double upLimitPrice = rtdAutoPacket.getUpLimitPrice() / priceUnit;
                upLimitText = QuoteSimpleInitPacket.a(codeInfo).format(upLimitPrice);
                double downLimitPrice = rtdAutoPacket.getdownLimitPrice()/priceUnit;
                downLimitText = QuoteSimpleInitPacket.a(codeInfo).format(downLimitPrice);
                postInvalidate();
            }
        });

    }

    /** 当前使用的分时数据包 */
    private QuoteTrendAbstractPacket getTrendPacket() {
        // A non-null history packet overrides both other sources until clearHisTrendPacket sets it
        // back to null.
        if(null != hisTrendPacket){//历史分时模式
            return hisTrendPacket;
        }

        return isLeadMode ? leadTrendPacket : trendPacket;
    }

    /**
     * A null packet or code info is ignored and the previous data stays. This setter also takes
     * priceUnit from the packet's aO() after a(codeInfo). It leaves hisTrendPacket untouched, so a
     * stored history packet still wins, and it does not request a redraw.
     */
    public void setTrendPacket(QuoteTrendPacket trendPacket, CodeInfo codeInfo){
        if (null == trendPacket || null == codeInfo) {
            return;
        }

        this.trendPacket = trendPacket;
        this.trendPacket.a(codeInfo);
        this.priceUnit = this.trendPacket.aO();
        // 设置为分时模式
        isLeadMode = false;

        trendCount = trendPacket.a();
    }

    /**
     * Same pattern as setTrendPacket, but it switches to lead mode and keeps the current
     * priceUnit.
     */
    public void setLeadTrendPacket(QuoteLeadTrendPacket leadTrendPacket, CodeInfo codeInfo){
        if (null == leadTrendPacket || null == codeInfo) {
            return;
        }

        this.leadTrendPacket = leadTrendPacket;
        this.leadTrendPacket.a(codeInfo);
        isLeadMode = true;

        trendCount = leadTrendPacket.a();
    }

    /**
     * Besides null arguments, a packet whose a() returns 0 is also ignored, so an empty history
     * never replaces what is shown and trendCount is never set to 0 from here.
     */
    public void setHisTrendPacket(QuoteHisTrendPacket packet, CodeInfo info, boolean shouldMegerData) {
        if (null == packet || null == info) {
            return;
        }

        if(packet.a() == 0){
            return;
        }

        this.hisTrendPacket = packet;
        this.hisTrendPacket.a(info);
        this.isHisMode = shouldMegerData;

        trendCount = hisTrendPacket.a();
    }

    /**
     * 设置属性
     */
    @Override
    public void setStock(Stock stock){
        // The stock is stored even when its code info or the init packet is missing; in that case
        // totalMinutes keeps its previous value.
        this.stock = stock;

        if(null == stock.getCodeInfo() || null == QuoteSimpleInitPacket.c()){
            return;
        }
        //根据股票分类，获取交易时间信息
        List<SecuTypeTime> secuTypeTimeList = QuoteSimpleInitPacket.c().a(stock.getCodeType());

        // With one to three sessions, totalMinutes is the sum of close minus open for each; for
        // example, two sessions whose differences are 120 and 120 give 240 slots.
        if(null == secuTypeTimeList || secuTypeTimeList.size() <= 0 || secuTypeTimeList.size() > 3){
            this.totalMinutes = FULL_DAY_MINUTES;
        }else{
            totalMinutes = 0;

            for(int i = 0; i < secuTypeTimeList.size(); i++){
                SecuTypeTime secuTypeTime = secuTypeTimeList.get(i);
                totalMinutes += secuTypeTime.getCloseTime() - secuTypeTime.getOpenTime();
            }
        }

    }

    /**
     * 画组件本身
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Dimensions and the area split are recomputed on every draw, so resource or size changes
        // take effect on the next invalidate.
        super.onDraw(canvas);
        // 读取各项尺寸
        this.loadDimens();

        this.viewWidth = this.getWidth();
        this.viewHeight = this.getHeight() - this.getPaddingTop()
                - this.getPaddingBottom();

        paint.setAntiAlias(true);

        // Sets the paint to a transparent fill over the whole area; every following helper sets
        // its own color.
        this.fillRect(canvas, paint, ZERO_VALUE, ZERO_VALUE, this.viewWidth,this.viewHeight);
        paint.setTextSize(priceTextSize);

        // 设置画笔的风格
        paint.setStrokeWidth(STROKE_WIDTH);

        // 设置价格图，量图的尺寸
        if (hasVolumeArea) {
            // With hasVolumeArea true the price area gets two thirds of the height; for viewHeight
            // 300 that is 200 for price and 100 for volume.
            this.upperHeight = (this.viewHeight * 2 / 3);
            this.lowerHeight = (this.viewHeight / 3);
        } else {
            // Without a volume area the price area takes the full height minus one pixel, and
            // lowerHeight 0 keeps gridY[5] and gridY[6] unset.
            this.upperHeight = (this.viewHeight) - 1;
            this.lowerHeight = 0;
        }

        // 画分时图
        this.drawPriceChart(canvas, paint, ZERO_VALUE, MARGIN, this.viewWidth,
                this.upperHeight - MARGIN, this.drawFlag);

        if (hasVolumeArea) {
            // 画量图
            this.drawVolumeBars(canvas, paint, ZERO_VALUE,
                    ZERO_VALUE + this.upperHeight, this.viewWidth,
                    this.lowerHeight - MARGIN, this.drawFlag);
            // For upperHeight 200 and lowerHeight 100 this gives 245 for the volume midline and
            // 295 for its bottom.
            gridY[5] = ZERO_VALUE + this.upperHeight + this.lowerHeight / 2-MARGIN;
            gridY[6] = ZERO_VALUE + this.upperHeight + this.lowerHeight-MARGIN;
        }

        QuoteTrendAbstractPacket curTrendPacket = this.getTrendPacket();
        if(curTrendPacket != null && stock != null){
            // Draws five price rows at equal steps from maxPrice down to minPrice, with the price
            // on the left and the change against the previous close on the right, each colored
            // against that close. For max 10.4 and min 9.6 the unit is 0.2, giving 10.4, 10.2,
            // 10.0, 9.8 and 9.6.
            if(crossMode){
                //十字星
                CodeInfo code = curTrendPacket.c();
                double selfPrice = stock.getPrevClosePrice();
                float unit = (maxPrice - minPrice) / 4;

                paint.setTextAlign(Paint.Align.LEFT);
                paint.setStyle(Paint.Style.FILL);
                int h = measureTextHeight(paint);
                int color = ColorUtils.getPriceColor(maxPrice,selfPrice);
                paint.setColor(color);
                String txt = SortListFactory.formatChangePercent(maxPrice,selfPrice);
                paint.setTextAlign(Paint.Align.RIGHT);
                // The top row is pushed down by half a text height so it stays inside the chart,
                // and the middle rows by a third. The bottom row sits on gridY[4] so it stays
                // above the line.
                canvas.drawText(txt, this.viewWidth + 2 - 4,gridY[0] + h/2f , paint);

                paint.setTextAlign(Paint.Align.LEFT);
                String str = Tool.formatPrice(code, maxPrice);
                canvas.drawText(str, 2,gridY[0] + h/2f , paint);

                color = ColorUtils.getPriceColor(maxPrice - unit, selfPrice);
                paint.setColor(color);
                txt = SortListFactory.formatChangePercent(maxPrice - unit,selfPrice);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(txt, this.viewWidth + 2 - 4,gridY[1] + h/3f , paint);
                paint.setTextAlign(Paint.Align.LEFT);
                str = Tool.formatPrice(code, maxPrice - unit);
                canvas.drawText(str, 2,gridY[1] + h/3f , paint);

                color = ColorUtils.getPriceColor(maxPrice - 2*unit, selfPrice);
                paint.setColor(color);
                txt = SortListFactory.formatChangePercent(maxPrice - 2*unit, selfPrice);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(txt, this.viewWidth + 2 -4 ,gridY[2]+h/3f,paint);
                paint.setTextAlign(Paint.Align.LEFT);
                str = Tool.formatPrice(code, maxPrice - 2*unit);
                canvas.drawText(str, 2,gridY[2]+h/3f , paint);

                color = ColorUtils.getPriceColor(maxPrice - 3*unit,selfPrice);
                paint.setColor(color);
                txt = SortListFactory.formatChangePercent(maxPrice - 3*unit,selfPrice);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(txt, this.viewWidth + 2 -4 ,gridY[3]+h/3f,paint);
                paint.setTextAlign(Paint.Align.LEFT);
                str = Tool.formatPrice(code, maxPrice - 3*unit);
                canvas.drawText(str, 2,gridY[3]+h/3f , paint);

                color = ColorUtils.getPriceColor(minPrice,selfPrice);
                paint.setColor(color);
                txt =  SortListFactory.formatChangePercent(minPrice,selfPrice);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(txt, this.viewWidth + 2 -4 ,gridY[4],paint);
                paint.setTextAlign(Paint.Align.LEFT);
                str = Tool.formatPrice(code, minPrice);
                canvas.drawText(str, 2,gridY[4] , paint);

                // Volume scale labels: the packet's T() at the top of the volume area, half of it
                // at the midline and 0 at the bottom. This matches drawVolumeBars, where a bar of
                // volume T() fills the full height.
                paint.setColor(Color.WHITE);
                float vol = curTrendPacket.T();
                str = Tool.formatVolume((int)vol, 0l);
                canvas.drawText(str, 2,gridY[4] + h , paint);
                str = Tool.formatVolume((int)(vol/2), 0l);
                canvas.drawText(str, 2,gridY[5] + h/3f , paint);
                str = 0 + "";
                canvas.drawText(str, 2,gridY[6] , paint);
            }
        }

    }

    /**
     * 測量內容的高度
     */
    public int measureTextHeight(Paint paint) {
        // FontMetrics.top is negative, so descent - top is the full glyph height; it is rounded up
        // and padded by 2. For example, top -12.3 and descent 3.1 give 15.4, which becomes 16 + 2
        // = 18.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int)Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
    }

    public void setHasVolumeArea(boolean hasVolumeArea) {
        this.hasVolumeArea = hasVolumeArea;
    }


    /**
     * 画分时图的X轴
     *
     * @param canvas Canvas
     * @param paint  Paint
     * @param top    int
     * @param left   int
     * @param width  int
     * @param height int
     */
    private void drawTimeAxis(Canvas canvas, Paint paint, int left, int top,
                              int width, int height) {
        // Draws one label per session boundary along the bottom edge. The first label is
        // left-aligned and the last right-aligned; the inner ones are centered, and each inner one
        // has a vertical divider above it. Both secuTypeTimes and timeLabels must already be set.
        paint.setColor(ColorUtils.AXIS_TEXT_COLOR);
        int startX = left;
        int startY = top + height;


        int count = secuTypeTimes.size();

        int x = startX + numWidth;
        int y = startY;
        int offset = 0;
        for (int i = 0; i < timeLabels.length; i++) {
            if (0 == i) {
                paint.setTextAlign(Paint.Align.LEFT);
            } else if (timeLabels.length - 1 == i) {
                paint.setTextAlign(Paint.Align.RIGHT);
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
            }
            canvas.drawText(timeLabels[i], x + offset, y, paint);

            int minutes = 0;

            // Labels past the end of the session list add no width to the offset.
            if(i < count){
                minutes = secuTypeTimes.get(i).getCloseTime() - secuTypeTimes.get(i).getOpenTime();
            }


            if(i > 0 && i < timeLabels.length -1){
                paint.setColor(0xffe24818);
                canvas.drawLine(x + offset,top,x+offset,top + height - fontHeight,paint);
                paint.setColor(ColorUtils.AXIS_TEXT_COLOR);
            }

            // Integer math: the scaled width is divided by totalMinutes before it is multiplied by
            // the minutes. For example, width 400, totalMinutes 240 and minutes 120 give 40000 /
            // 240 = 166, then 166 * 120 = 19920, then 19920 / 100 = 199.
            offset += ((width - numWidth) * 100 / totalMinutes *
                    minutes) / 100;
        }

    }

    //清除历史数据
    public void clearHisTrendPacket(){
        // Returns the chart to the plain or lead packet; invalidate has to be called on the view's
        // thread.
        hisTrendPacket = null;
        isHisMode = false;
        invalidate();
    }

    /**
     * 在分时图上画浮起来的一块软窗格用以显示点详细信息
     *
     * @param canvas Canvas
     * @param paint  Paint
     * @param top    int
     * @param left   int
     * @param width  int
     * @param height int
     * @param count  int
     */
    private void drawTooltip(Canvas canvas, Paint paint, int left, int top,
                             int width, int height, int count) {
        // Draws the detail box on the half opposite the touch point. If touchX is left of the data
        // area's midpoint the box starts 3 pixels right of it; otherwise it ends 5 pixels left of
        // it. Rows are right-aligned at the box's right edge, at 2, 4, 6, 8 and 10 times
        // fontHeight.
        QuoteTrendAbstractPacket trendPacket = this.getTrendPacket();

        if(trendPacket != null){
            int fontHeight = this.fontHeight;

            int countinfo = 10;

            if (this.isLeadMode) {
                countinfo -= 2;
            }

            // Ten rows, or eight in lead mode where the volume row is dropped; with fontHeight 20
            // the box is 204 pixels tall.
            int tipHeight = countinfo * fontHeight + 4;

            int startX = (touchX < (numWidth + (width - numWidth) / 2)
                    ? (numWidth + (width - numWidth) / 2 + 3) : (numWidth + (width - numWidth)
                    / 2 - dataWidth - 5));
            int startY = top;
            int radian = 1;
            paint.setAntiAlias(false);
            paint.setColor(0xffe24818);
            paint.setStyle(Paint.Style.STROKE);
            // The outline is drawn as a stroke one pixel larger than the filled background drawn
            // next, so the fill sits inside it.
            canvas.drawRect(startX, startY, startX + dataWidth + radian, startY
                    + tipHeight + radian, paint);

            paint.setColor(0x75000000);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(startX + radian, startY + radian, startX
                    + dataWidth, startY + tipHeight, paint);

            paint.setAlpha(255);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setAntiAlias(true);
            int offset = fontHeight + 1;
            // count is one-based, so the record shown is count - 1.
            trendPacket.d(count - 1);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(trendPacket.ab(), startX + dataWidth, startY + 1 + fontHeight * 2, paint);

            double selfPrice = stock.getPrevClosePrice();
            double curPrice = trendPacket.x();
            // Rise color when the point is above the previous close, fall color when below, and
            // white when equal.
            if (curPrice == selfPrice)
                paint.setColor(Color.WHITE);
            else if (curPrice > selfPrice)
                paint.setColor(ColorUtils.RISE_FALL_COLORS[0]);
            else
                paint.setColor(ColorUtils.RISE_FALL_COLORS[1]);

            String string = QuoteSimpleInitPacket.a(stock.getCodeInfo()).format(curPrice);
            canvas.drawText(string, startX + dataWidth, startY + 1 + fontHeight * 4, paint);

            double change = curPrice - selfPrice;
            String changeString = QuoteSimpleInitPacket.a(stock.getCodeInfo()).format(change);
            canvas.drawText(changeString, startX + dataWidth, startY + 1 + fontHeight * 6, paint);

            // Percentage of the previous close; for example, 10.5 against 10 gives 5, shown as the
            // formatted number followed by "%".
            change = change * 100d / selfPrice;
            String changePercent = QuoteSimpleInitPacket.d.format(change);

            canvas.drawText(changePercent + "%", startX + dataWidth, startY + 1 + fontHeight * 8, paint);

            if(!this.isLeadMode){
                String volString = QuoteSimpleInitPacket.a(stock.getCodeInfo()).format(trendPacket.Z());
                canvas.drawText(volString,
                        startX + dataWidth, startY + 1 + fontHeight * 10, paint);
            }
        }
    }

    /**
     * 画竖着的量柱
     *
     * @param canvas Canvas
     * @param paint  Paint
     * @param top    int
     * @param left   int
     * @param width  int
     * @param height int
     */
    private void drawVolumeBars(Canvas canvas, Paint paint, int left, int top,
                                int width, int height, int flag) {
        // Draws the volume strip: a border, a dashed horizontal midline and three dashed quarter
        // lines, then one vertical bar for each record whose ac() is positive. Bar length is ac()
        // as a share of the packet's T().
        QuoteTrendAbstractPacket trendPacket = this.getTrendPacket();

        if (trendPacket != null) {
            float volume = trendPacket.T();
            int left1 = left + 0;
            int width1 = width - 1;
            // 先画出边框
            paint.setColor(0xffe24818);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(false);
            int height1 = height + 0;
            int top1 = top + 0;
            canvas.drawRect(left1, top1, left1 + width1, top1 + height1, paint);

            // 画刻纹
            left1 += 1;
            top1 += 1;
            width1 -= 2;
            height1 -= 2;
            int height2 = height1;
            int width2 = width1;
            // The previous path effect is saved and restored after the dashed grid so the bars and
            // baseline are drawn solid.
            PathEffect ef0 = paint.getPathEffect();
            paint.setPathEffect(dashEffect);

            int i = 1;
            // This loop runs only for i = 1, drawing just the midline.
            for (; i < 2; ++i) {
                canvas.drawLine(left1,
                        top1 + (float) height1 * i / 2, left1 + width1, top1
                                + (float) height1 * i / 2, paint);
            }

            int colWidth = width1 / 4;

            for (i = 1; i < 4; ++i) {
                canvas.drawLine(left1 + colWidth * i, top1, left1 + colWidth
                        * i, top1 + height1, paint);
            }

            paint.setAntiAlias(true);
            paint.setPathEffect(ef0);

            // 开始画量柱

            int color = ColorUtils.RISE_FALL_COLORS[1];

            trendPacket.d(0);
            trendPacket.ac();

            int count = trendCount;

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);

            // Bar color rule: the first bar compares its price with the previous close and uses
            // the rise color when it is not lower. Each later bar compares with lastPrice and
            // keeps the previous color when the price is unchanged. lastPrice advances only on
            // records that drew a bar.
            float lastPrice = 0f;
            // 遍历所有分时数据
            for (i = 0; i < count; i++) {

                trendPacket.d(i);

                if (i == 0) {
                    lastPrice = trendPacket.x();
                    if (stock.getPrevClosePrice() > trendPacket.x()) {
                        paint.setColor(ColorUtils.RISE_FALL_COLORS[1]);
                        color = ColorUtils.RISE_FALL_COLORS[1];
                    } else {
                        paint.setColor(ColorUtils.RISE_FALL_COLORS[0]);
                        color = ColorUtils.RISE_FALL_COLORS[0];
                    }
                } else {
                    // 与前一个有量数据的价格比较，决定量柱颜色
                    if (lastPrice > trendPacket.x()) {
                        paint.setColor(ColorUtils.RISE_FALL_COLORS[1]);
                        color = ColorUtils.RISE_FALL_COLORS[1];
                    } else if (lastPrice == trendPacket.x()) {
                        paint.setColor(color);
                    } else if (lastPrice < trendPacket.x()) {
                        paint.setColor(ColorUtils.RISE_FALL_COLORS[0]);
                        color = ColorUtils.RISE_FALL_COLORS[0];
                    }
                }

                long vol0 = trendPacket.ac();
                if (vol0 > 0) {
                    // For T() 1000, ac() 250 and height2 98, the bar runs from top1 + 73.5 down to
                    // top1 + 98, a quarter of the strip.
                    float x = left1 + (float) width2 * i / totalMinutes;
                    canvas.drawLine
                            (
                            x,
                            top1 + (volume - vol0) * height2 / volume,
                            x,
                            top1 + height2,

                            paint);
                    lastPrice = trendPacket.x();
                }
            }
            // The baseline is redrawn last so it covers the bottom ends of the bars.
            paint.setColor(0xffe24818);
            canvas.drawLine(left1, top1 + height2, left1 + width2, top1
                    + height2, paint);

        }
    }

    /**
     * 填充区域
     *
     * @param canvas Canvas
     * @param paint  Paint
     * @param top    int
     * @param left   int
     * @param width  int
     * @param height int
     */
    private void fillRect(Canvas canvas, Paint paint, int left, int top,
                          int width, int height) {
        // Fills the rectangle with the paint set to transparent.
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, top, left + width, top + height, paint);
    }

    /**
     * 画分时图
     *
     * @param canvas Canvas
     * @param paint  Paint
     * @param top    int
     * @param left   int
     * @param width  int
     * @param height int
     */
    private void drawPriceChart(Canvas canvas, Paint paint, int left, int top,
                                int width, int height, int flag) {
        // Draws the border and grid, then reserves the top text row for limit labels. It then
        // works out a price range centered on the previous close and draws, in this order, the
        // lead or history line, the average line, the price line and the shaded area beneath it.
        // Every y value uses top + height * (highPrice - value) / (highPrice - lowPrice).
        QuoteTrendAbstractPacket trendPacket = this.getTrendPacket();

        if (null != trendPacket && null != stock) {
            // 先画出边框
            left += 0;
            width -= 1;
            if (this.type == FenshiType.INDEX) {
                paint.setColor(ColorUtils.getColor(R.color.home_index_border));
            } else {
                paint.setColor(0xffe24818);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ZERO_VALUE);
            paint.setAntiAlias(false);
            canvas.drawRect(left, top, left + width, top + height - 1, paint);
            // 画虚线间隔,以及横轴刻纹
            left += 1;
            top += 1;

            gridY[0] = top;
            height -= 2;
            width -= 2;
            // incHeight is truncated, so gridY[4] at top + height can be up to 3 pixels below the
            // fourth step.
            int incHeight = height / 4;
            paint.setPathEffect(dashEffect);
            int i = 1;
            //画上下左右的横线
            for (; i < 4; ++i){
                gridY[i] = top+incHeight*i;
                canvas.drawLine(left, top + incHeight * i, left + width, top
                        + incHeight * i, paint);
            }

            gridY[4] = top + height;
            paint.setPathEffect(null);
            // 画正中的线
            canvas.drawLine(left, top + height / 2, left + width,
                    top + height / 2, paint);
            int incWidth = width / 4;
            // 画竖线
            for (i = 1; i < 4; ++i) {
                canvas.drawLine(left + incWidth * i, top, left + incWidth * i,
                        top + height, paint);
            }

            // The limit labels sit in the first fontHeight of the area, and the plotting region is
            // then shrunk by that amount so the lines start below them.
            this.drawLimitLabels(canvas,left,top);
            top += fontHeight;// 给上面的涨停价格，空出空间来
            height -= fontHeight;//给上面的涨停价格，空出空间来


            paint.setAntiAlias(true);
            double highPrice = trendPacket.V();
            double lowPrice = trendPacket.X();
            double prevClosePrice = stock.getPrevClosePrice();


            // A zero high or low is replaced with a value 1% away from the previous close; for a
            // close of 10 that is 10.1 or 9.9.
            if(0.0 == highPrice){
                highPrice = prevClosePrice + prevClosePrice * 0.01;
            }
            if(0.0 == lowPrice){
                lowPrice = prevClosePrice - prevClosePrice * 0.01;
            }


            // When high, low and the previous close all match, high is raised by 0.1 so the range
            // is not zero.
            if ((Math.abs(highPrice - lowPrice) < 0.000001)
                    && (Math.abs(highPrice - prevClosePrice) < 0.000001)) {
                highPrice = prevClosePrice + 0.1;
            }

            // B() and C() are offsets in ten-thousandths of the previous close. For example, B()
            // 150 with a close of 10 gives 10.15, which the cast to long truncates to 10 before it
            // is compared.
            if(isLeadMode && trendPacket instanceof QuoteLeadTrendPacket) {
                QuoteLeadTrendPacket tempLeadPacket = (QuoteLeadTrendPacket) trendPacket;
                final long lMax = (long)((10000l + tempLeadPacket.B()) * prevClosePrice / 10000l);
                if (lMax > highPrice) {
                    highPrice = lMax;
                }
                final long lMin = (long)((10000l + tempLeadPacket.C()) * prevClosePrice / 10000l);
                if (lMin < lowPrice) {
                    lowPrice = lMin;
                }
            }

            // Same widening for history mode, using C() for the top and N() for the bottom, again
            // truncated through a long cast.
            if(isHisMode){
                QuoteHisTrendPacket tempHisPacket = (QuoteHisTrendPacket)trendPacket;
                final float lMax = (long)((10000f + tempHisPacket.C()) * prevClosePrice / 10000l);
                if (lMax > highPrice) {
                    highPrice = lMax;
                }
                final float lMin = (long)((10000f + tempHisPacket.N()) * prevClosePrice / 10000l);
                if (lMin < lowPrice) {
                    lowPrice = lMin;
                }
            }

            // 做一下最高点，最低点的平衡.保持前收盘价在中间点，这个种处理会让放大一点点
            if (highPrice - prevClosePrice > prevClosePrice - lowPrice) {
                lowPrice = prevClosePrice
                        - (highPrice - prevClosePrice);
            } else {
                highPrice = prevClosePrice + prevClosePrice - lowPrice;
            }

            // 最高价与最低价相同时拉开区间
            if (Math.abs(highPrice - lowPrice) < 0.000001) {
                lowPrice -= 0.01d;
            }

            // Stored for the cross-mode labels drawn afterwards in onDraw.
            this.maxPrice = (float)highPrice;
            this.minPrice = (float)lowPrice;


            // 开始画白线
            paint.setAntiAlias(false);
            double temp;

            float x = 0;
            // 画领先线
            if (isLeadMode && trendPacket instanceof QuoteLeadTrendPacket
                    && (stock.getCode().compareTo("1A0001") == 0 || stock.getCode().compareTo("2A01") == 0)) {
                QuoteLeadTrendPacket tempLeadPacket = (QuoteLeadTrendPacket) trendPacket;
                tempLeadPacket.d(0);


                if(this.type == FenshiType.INDEX){
                    paint.setColor(ColorUtils.getColor(R.color.home_index_lead_line));
                }else{
                    // 领先线设置为黄色
                    paint.setColor(0xffffcc00);
                }


                Path leadPath = new Path();

                double currentLead = ((10000 +tempLeadPacket.n()) * prevClosePrice / 10000);

                temp = (top + height * (highPrice - currentLead)
                        / (highPrice - lowPrice));

                float lastY = (float)temp;
                leadPath.moveTo(left, lastY);

                // 遍历所有分时数据之后绘制线路
                for (i = 1; i < this.trendCount; i++) {
                    tempLeadPacket.d(i);
                    x = left + (float) width * i / totalMinutes;

                    double value = (10000f + tempLeadPacket.n()) * prevClosePrice/10000f;
                    temp = top + height * (highPrice - value) / (highPrice - lowPrice);


                    // A y above the canvas origin is moved to 3 pixels above the bottom of the
                    // plotting region.
                    if (temp < 0) {
                        temp = top + height-3;
                    }
                    // 无效点沿用上一个点
                    if (0 != value) {
                        lastY = (float)temp;
                    }
                    leadPath.lineTo(x, lastY);
                }

                canvas.drawPath(leadPath, paint);
            }


            // 画历史指标领先线
            if (isHisMode && trendPacket instanceof QuoteHisTrendPacket
                    && (stock.getCode().compareTo("1A0001") == 0 || stock.getCode().compareTo("2A01") == 0)) {
                QuoteHisTrendPacket tempLeadPacket = (QuoteHisTrendPacket) trendPacket;
                tempLeadPacket.d(0);
                paint.setColor(0xffffcc00);
                Path leadPath = new Path();

                double currentLead = ((10000 + tempLeadPacket.B()) * prevClosePrice / 10000);

                temp = (top + height * (highPrice - currentLead)
                        / (highPrice - lowPrice));

                float lastY = (float)temp;
                leadPath.moveTo(left, lastY);

                // 遍历所有分时数据之后绘制线路
                for (i = 1; i < this.trendCount; i++) {
                    tempLeadPacket.d(i);
                    x = left + (float) width * i / totalMinutes;

                    double value = (10000f + tempLeadPacket.B()) * prevClosePrice/10000f;
                    temp = top + height * (highPrice - value) / (highPrice - lowPrice);

                    if (temp < 0) {
                        temp = top + height-3;
                    }
                    // 无效点沿用上一个点
                    if (0 != value) {
                        lastY = (float)temp;
                    }
                    leadPath.lineTo(x, lastY);
                }

                canvas.drawPath(leadPath, paint);
            }

            // 画均价线
            if (!isLeadMode && !isHisMode){

                if(this.type == FenshiType.INDEX){
                    paint.setColor(ColorUtils.getColor(R.color.home_index_lead_line));
                }else{
                    // 均价线设置为黄色
                    paint.setColor(0xffffcc00);
                }



                paint.setStrokeWidth(1);
                Path bjPath = new Path();
                trendPacket.d(0);
                double avePrice = trendPacket.Z();
                if(0.0 == avePrice){
                    avePrice = trendPacket.ak();
                }
                temp = (top + height * (highPrice - ((0.0 == avePrice) ? stock.getPrevClosePrice():avePrice)) / (highPrice - lowPrice));

                float lastY = (float)temp;
                bjPath.moveTo(left, lastY);

                // 遍历所有分时数据之后绘制线路
                for (i = 1; i < this.trendCount; i++) {
                    trendPacket.d(i);
                    x = left + (float) width * i / totalMinutes;

                    temp = (top + height * (highPrice - trendPacket.Z())
                            / (highPrice - lowPrice));

                    // 无效点沿用上一个点
                    if (0.0 != trendPacket.Z()) {
                        lastY = (float)temp;
                    }
                    bjPath.lineTo(x, lastY);
                }
                canvas.drawPath(bjPath, paint);
            }

            // The price line and a copy one pixel lower that becomes the shaded area share the
            // same x steps. The start falls back from x() to ak() to the previous close, and later
            // zero prices repeat the last y.
            Path colorPath = new Path();
            Path colorBgPath = new Path();
            trendPacket.d(0);
            double curPrice = trendPacket.x();

            if(0 == curPrice){
                curPrice = trendPacket.ak();
            }

            temp = (top + height * (highPrice - ((0 == curPrice) ? stock.getPrevClosePrice() : curPrice)) / (highPrice - lowPrice));
            float startX = left;
            float startY = (float) temp;
            colorPath.moveTo(startX, startY);
            colorBgPath.moveTo(startX, startY + 1);

            float yValue = startY;

            // 遍历所有分时数据之后绘制线路
            for (i = 1; i < trendCount; i++) {
                trendPacket.d(i);
                x = left + (float) width * i / totalMinutes;

                temp = top + height * (highPrice - trendPacket.x())
                        / (highPrice - lowPrice);
                // 无效点沿用上一个点
                if (0.0 != trendPacket.x()) {
                    yValue = (float)temp;
                }

                colorPath.lineTo(x, yValue);

                colorBgPath.lineTo(x, yValue+1);

            }

            //画有颜色的背景区域
            paint.setShader(null);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(1);

            if(this.type == FenshiType.INDEX){
                paint.setColor(ColorUtils.getColor(R.color.home_index_line));
            }else{
                paint.setColor(0x26ffffff);
            }
            canvas.drawPath(colorPath,paint);

            // The gradient runs vertically in view coordinates from MARGIN to viewHeight - MARGIN,
            // so the shade depends on view height, not on the price values.
            if(this.type == FenshiType.INDEX){
                int colorStart = ColorUtils.getColor(R.color.home_index_shade);
                int colorEnd = ColorUtils.getColor(R.color.home_index_shade_lucency);
                gradient = new LinearGradient(0, MARGIN,
                        0, viewHeight-MARGIN,
                        new int[]{colorStart, colorEnd}, null,
                        Shader.TileMode.CLAMP);
            }else{
                gradient = new LinearGradient(0, MARGIN,
                        0, viewHeight-MARGIN,
                        new int[]{0xff2b5a77, 0x2b5a77}, null,
                        Shader.TileMode.CLAMP);
            }

                // Closes the shaded path down to just below viewHeight - MARGIN at the last x and
                // back to the start. PathShape's standard size equals the drawable bounds, so the
                // path is drawn unscaled; with trendCount at 1 or less, x stays 0 and the bounds
                // have no width.
                colorBgPath.lineTo(x,viewHeight - MARGIN + 1);
                colorBgPath.lineTo(startX,viewHeight - MARGIN + 1);
                PathShape ps = new PathShape(colorBgPath, (int)x, viewHeight - MARGIN);
                ShapeDrawable shapeDrawable = new ShapeDrawable(ps);
                shapeDrawable.getPaint().setShader(gradient);
                shapeDrawable.getPaint().setAntiAlias(true);

                shapeDrawable.setBounds(0, 0, (int)x,viewHeight - MARGIN);
                shapeDrawable.draw(canvas);


        }
    }

    /**
     * Writes the up-limit and down-limit texts in the reserved top row. It returns early when
     * there is no stock, labels are turned off, the code kind is 0, cross mode is on, or Tool
     * reports no price limit for the code type. A separate Paint is used, so the shared paint's
     * state is left unchanged.
     */
    private void drawLimitLabels(Canvas canvas, int left, int top) {
        if (stock == null || !showLimitLabels) {
            return;
        }


        if(stock.getCodeInfo().getKind() == 0){
            return;
        }

        if(crossMode){
            return;
        }

        if(Tool.isWithoutPriceLimit(stock.getCodeType())){
            return;
        }

        Paint p = new Paint();
        p.setAlpha(255);
        p.setColor(Color.WHITE);
        p.setTextAlign(Paint.Align.LEFT);
        p.setAntiAlias(true);
        float textSize = this.getResources().getDimension(R.dimen.font_smaller);
        p.setTextSize(textSize);

        canvas.drawText("涨停:", left + 2, top + fontHeight - 2, p);
        float x = 2 + p.measureText("涨停:");
        p.setColor(0xffeb3349);
        // For code kind 3 both stored texts are reset to the placeholder, which updateRealTime may
        // later replace.
        if(stock.getCodeInfo().getKind() == 3){
            upLimitText = "  --  ";
        }
        canvas.drawText(upLimitText, left + x, top + fontHeight - 2, p);
        // Two extra spaces are measured with the value to leave a gap before the down-limit
        // caption.
        x += p.measureText(upLimitText + "  ");

        p.setColor(Color.WHITE);
        canvas.drawText("跌停:", left + x, top + fontHeight - 2, p);
        x += p.measureText("跌停:");

        p.setColor(0xff02ae65);
        if(stock.getCodeInfo().getKind() == 3){
            downLimitText = "  --  ";
        }
        canvas.drawText(downLimitText, left + x, top + fontHeight - 2, p);
    }




    /**
     * Passes the fraction of change to Tool.formatPercent; for example, 10.5 against a close of 10
     * passes 0.05.
     */
    private String formatChangeRate(double price) {
        double preClosePrice = stock.getPrevClosePrice();
        return Tool.formatPercent((price - preClosePrice) / preClosePrice);
    }

    /**
     * Called at the start of every onDraw, so these sizes always follow the current resources.
     */
    private void loadDimens() {
        // 存储各项文本的宽度和高度
        numWidth = context.getResources().getDimensionPixelSize(
                R.dimen.fenshidata_numwidth);
        dataWidth = context.getResources().getDimensionPixelSize(
                R.dimen.fenshidata_datawidth);
        fontHeight = context.getResources().getDimensionPixelSize(
                R.dimen.fenshidata_fontheight);
    }

    /**
     * Lets code on other threads ask for a redraw; the Runnable runs on the looper of the thread
     * that created the view.
     */
    public void refreshLater() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    @Override
    public void setVisible(boolean isVisible) {

    }

    /**
     * Only stores the flag; it also hides the limit labels, and the next redraw has to be
     * requested separately.
     */
    public void setCrossMode(boolean isCrossMode){
        this.crossMode = isCrossMode;
    }



    @Override
    public void updateFields(Stock stock, QuoteFieldsPacket packet) {
        // b(codeInfo) runs before U_() and o() are read; both raw prices are divided by the
        // priceUnit for this code before formatting, and postInvalidate lets this be called from
        // any thread.
        packet.b(stock.getCodeInfo());

        priceUnit = Tool.getPriceUnit(stock.getCodeInfo());

        upLimitText = QuoteSimpleInitPacket.a(stock.getCodeInfo()).format(packet.U_() / priceUnit);
        downLimitText = QuoteSimpleInitPacket.a(stock.getCodeInfo()).format(packet.o() / priceUnit);
        postInvalidate();
    }

    @Override
    public void updateRealTime(Stock stock, QuoteRealTimePacket packet){
        // Fills the limit texts only when they are still the placeholder or parse to zero, and
        // only when the packet's bT() is non-zero. The bU() and bW() strings are used as given,
        // without the priceUnit division.
        if (("  --  ".equals(upLimitText) || Tool.isZero(Double.valueOf(upLimitText)))
                && !Tool.isZero(packet.bT() * 1d)) {
            upLimitText = packet.bU();
            downLimitText = packet.bW();
            postInvalidate();
        }
    }


    @Override
    public void reset() {

    }

    public void setTimeLabels(String[] timeLabels) {
        // A copy is stored, so later changes to the caller's array do not reach the axis labels.
        this.timeLabels = timeLabels.clone();
    }

    @Override
    public void updateBundle(Stock stock, Bundle data) {

    }

    @Override
    public void updateBytes(Stock stock, List<Byte> data) {

    }

    public java.util.List<SecuTypeTime> getSecuTypeTimes() {
        return secuTypeTimes;
    }

    public void setSecuTypeTimes(List<SecuTypeTime> secuTypeTimes) {
        // The caller's list itself is stored and returned by the getter, so both sides share it.
        this.secuTypeTimes = secuTypeTimes;
    }

    public void setType(FenshiType type) {
        this.type = type;
    }

    /**
     * INDEX takes border, line and shade colors from resources; COLLIGATE uses the fixed color
     * constants in the draw code.
     */
    public enum FenshiType {
        COLLIGATE,INDEX
    };

}
