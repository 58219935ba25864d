/*
 * Draws a rotary dimmer: a ring of dot ticks, a knob bitmap turned to the current position, and
 * the value with a percent sign in the centre. A drag turns the knob by the change in finger angle
 * about the view centre. increaseAngle clamps the turn to 0..270 degrees and converts it to
 * temperature, and setTemp converts a value back to a turn. Both conversions and the tick drawing
 * share angleOne and angleRate. When the touch ends, a drag reports the value to
 * OnLightChangeListener and a tap to the nested OnClickListener.
 */
package com.norlario.smarthome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.norlario.smarthome.R;

/**
 * 灯仿真控制UI
 */
public class LightControlView extends View {
    private int width;
    private int height;

    /**
     * Set in onSizeChanged; the tick dots are drawn scaleHeight / 2 inside this radius.
     */
    private int dialRadius; // 表盘半径
    private int arcRadius; // 弧半径

    private Paint dialPaint; // 画表盘刻度笔
    private Paint dialNullPaint; // 画表盘刻度笔
    private Paint arcPaint; // 画弧的笔
    private Paint titlePaint; //标题画笔
    private Paint tempFlagPaint; //温度尺度画笔
    private Paint tempPaint; //温度画笔
    private Paint percentPaint; //百分比画
    private Paint buttonPaint; //旋转按钮画笔

    private Bitmap buttonImage; //外圈按钮图片
    private Bitmap buttonImageShadow; //阴影
    private Bitmap buttonOffImage; //按钮关闭图片
    /**
     * Degrees between ticks, 270 / (maxTemp - minTemp) * angleRate. It is 13.5 by default, so 20
     * ticks span 270 degrees. It is recomputed only in init and setTemp.
     */
    private float angleOne; // 每个刻度对应的进度

    private PaintFlagsDrawFilter paintFlagsDrawFilter; //画笔抗锯齿

    private int scaleHeight = dp2px(10); //刻度的宽
    /**
     * Shown in the centre and passed to listeners; a drag keeps it within minTemp..maxTemp.
     */
    private int temperature = 0;                   //当前实际颜色值

    /**
     * Finger angle at the previous touch event, in calcAngle degrees; only the differences between
     * events move the knob.
     */
    private float currentAngle;        //当前实际角度
    /**
     * 0 at the first tick and 270 at the last; the knob bitmap is drawn turned by rotateAngle -
     * 135.
     */
    private float rotateAngle;         //当前按钮旋转角度

    private int minTemp = 0; // 最小色温
    private int maxTemp = 100; // 最大色温

    /**
     * Lets an up or cancel without a prior down be ignored.
     */
    private boolean isDown; // 是不是按着快
    private boolean isMove; // 是不是移动中
    private boolean btnFlag; //按钮开关
    // 外部监听
    private OnLightChangeListener onLightChangeListener;
    private OnClickListener onClickListener;

    private int angleRate = 5; //一格对应的刻度角度

    public interface OnLightChangeListener {
        void change(int temp);
    }

    /**
     * Not View.OnClickListener; onTouchEvent calls it with the current value when a touch ends
     * without a move.
     */
    public interface OnClickListener {
        void onClick(int temp);
    }

    public LightControlView(Context context) {
        this(context, null);
    }

    public LightControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dialPaint = new Paint(); // 刻度画笔
        dialPaint.setAntiAlias(true);
        dialPaint.setStrokeWidth(dp2px(2));
        dialPaint.setStyle(Paint.Style.FILL);

        dialNullPaint = new Paint(); // 默认刻度画笔
        dialNullPaint.setAntiAlias(true);
        dialNullPaint.setStrokeWidth(dp2px(2));
        dialNullPaint.setColor(Color.parseColor("#626262"));
        dialNullPaint.setStyle(Paint.Style.STROKE);

        arcPaint = new Paint();// 圆弧画笔
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.parseColor("#3CB7EA"));
        arcPaint.setStrokeWidth(dp2px(2));
        arcPaint.setStyle(Paint.Style.STROKE);

        titlePaint = new Paint(); // 标题画笔
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(sp2px(15));
        titlePaint.setColor(Color.parseColor("#3B434E"));
        titlePaint.setStyle(Paint.Style.STROKE);

        tempFlagPaint = new Paint(); // 温度刻度笔
        tempFlagPaint.setAntiAlias(true);
        tempFlagPaint.setTextSize(sp2px(25));
        tempFlagPaint.setColor(Color.parseColor("#E4A07E"));
        tempFlagPaint.setStyle(Paint.Style.STROKE);

        buttonPaint = new Paint();
        tempFlagPaint.setAntiAlias(true);
        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);// 画图片，抗锯齿

        tempPaint = new Paint(); // 温度画笔
        LinearGradient lg = new LinearGradient(getWidth() / 2, 0, getWidth(), getHeight(), Color.parseColor("#d8d4c4"), Color.parseColor("#a79371"), Shader.TileMode.CLAMP);
        tempPaint.setShader(lg);
        tempPaint.setAntiAlias(true);
        tempPaint.setTextSize(sp2px(60));
        tempPaint.setStyle(Paint.Style.STROKE);

        percentPaint = new Paint();//百分比笔
        percentPaint.setAntiAlias(true);
        percentPaint.setTextSize(sp2px(20));
        percentPaint.setColor(Color.parseColor("#d8d4c4"));
        percentPaint.setStyle(Paint.Style.STROKE);

        buttonImage = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_rotate); //圆形按钮
        buttonOffImage = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_rotate_off); //圆形按钮
        buttonImageShadow = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_rotate_shadow); //圆形按钮
        angleOne = 270 / (float) (maxTemp - minTemp) * angleRate;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The dial is sized to the smaller side and centred on the view, like the scale. It sits
        // 20dp inside that square and the arc 20dp further in.
        width = w;
        height = h;

        dialRadius = Math.min(h, w) / 2 - dp2px(20);
        arcRadius = dialRadius - dp2px(20);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The call order gives the layering: ticks first, then the knob, then the value text.
        drawScale(canvas);
        drawButton(canvas);
        drawTemp(canvas);

    }

    /**
     * 刻度
     */
    private void drawScale(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // A hollow marker dot sits 133 degrees counter-clockwise from straight up. The next rotate
        // moves to -120, where the first filled tick goes.
        canvas.rotate(-135f + 2f);
        canvas.drawCircle(0, (scaleHeight - dialRadius * 2) / 2, dp2px(5), dialNullPaint);
        canvas.rotate(15f - 2f);
        dialPaint.setColor(Color.parseColor("#626262"));
        // Draws (maxTemp - minTemp) / angleRate grey ticks, angleOne apart. By default 20 × 13.5
        // leaves the canvas at -120 + 270 = 150 degrees.
        for (int i = 0; i < (maxTemp - minTemp) / angleRate; ++i) {
            canvas.drawCircle(0, (scaleHeight - dialRadius * 2) / 2, dp2px(5), dialPaint);
            canvas.rotate(angleOne);
        }
        // The extra 90 completes the turn back to the first tick at -120, which holds while the
        // ticks span exactly 270 degrees.
        canvas.rotate(90f);
        if(!btnFlag){
            dialPaint.setColor(Color.parseColor("#f7a80b"));
        }else{
            dialPaint.setColor(Color.parseColor("#626262"));
        }

        // Repaints the first (temperature - minTemp) / angleRate ticks over the grey ones. Integer
        // division lights 9 ticks for 47 and 10 for 50.
        for (int i = 0; i < (temperature - minTemp) / angleRate; ++i) {
            canvas.drawCircle(0, (scaleHeight - dialRadius * 2) / 2, dp2px(5), dialPaint);
            canvas.rotate(angleOne);
        }
        canvas.restore();
    }

    /**
     * 圆弧
     */
    private void drawArc(Canvas canvas) {
        canvas.save();

        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.rotate(137f);
        RectF rectF = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);
        canvas.drawArc(rectF, 0, 265f, false, arcPaint);
        canvas.restore();
    }

    /**
     *绘制文本
     */
    private void drawText(Canvas canvas) {
        canvas.save();
        String minStr;
        if(minTemp<10){
            minStr = "0"+minTemp;
        }else{
            minStr = minTemp+"";
        }
        String maxStr = maxTemp + "";

        float textWidth = titlePaint.measureText(maxStr);

        canvas.rotate(55, width/2, height/2);
        canvas.drawText(minStr, (width - textWidth)/2, height+dp2px(5), tempFlagPaint);
        canvas.rotate(-105 , width/2, height/2);
        canvas.drawText(maxStr, (width - textWidth)/2, height+dp2px(5), tempFlagPaint);

        canvas.restore();
    }


    /*
    * 按钮
    * */
    private void drawButton(Canvas canvas)  {
        int w = buttonImage.getWidth(); //图片宽度
        int h = buttonImage.getHeight();//图片高度

        int shadowW = buttonImageShadow.getWidth();
        int shadowH = buttonImageShadow.getHeight();

        // The shadow is centred and never turned.
        canvas.drawBitmap(buttonImageShadow,(width - shadowW)/2,(height - shadowH)/2,buttonPaint);

        Matrix matrix = new Matrix();
        matrix.setTranslate((width - w) / 2, (height - h) / 2); //上方，居中
        // Turns about the view centre: rotateAngle 0 gives -135 degrees and 270 gives +135.
        matrix.postRotate(-135 + rotateAngle, width / 2, height / 2); //旋转
        canvas.setDrawFilter(paintFlagsDrawFilter);

        if (!btnFlag){
            canvas.drawBitmap(buttonImage, matrix, buttonPaint);
        }else{
            canvas.drawBitmap(buttonOffImage, matrix, buttonPaint);
        }
    }

    /**
     * true shows the off knob and keeps every tick grey.
     */
    public void setButtonValue(boolean flag){
        this.btnFlag = flag;
        invalidate();
    }

    /**
     * 色温
     *
     */
    private void drawTemp(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);//获取绘制原点

        float textStartX = tempPaint.measureText(String.valueOf(temperature)); //得到字体宽度

        // ascent is negative and descent positive, so half their sum is the baseline offset of the
        // text's middle. Drawing at -tempY centres the digits vertically.
        float tempY = (tempPaint.ascent() + tempPaint.descent()) / 2;  //获取绘制中心点
        canvas.drawText(String.valueOf(temperature), -textStartX / 2  - dp2px(5), -tempY, tempPaint);
        // Starts 5dp past the number, which was shifted 5dp left, with its baseline at tempY / 2,
        // above the centre.
        canvas.drawText("%", textStartX / 2, tempY/2, percentPaint);

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Returns true for every event, so the view keeps the whole gesture and View's own click
        // handling is bypassed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDown = true;
                currentAngle = calcAngle(x, y);                     // 记录选中的角度
                break;
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                float angle = calcAngle(x, y);
                float increaseAngle = angle - currentAngle;        // 计算角度改变量
                // Bigger jumps mean the finger crossed the 0/360 seam: moving from 359 to 1 gives
                // -358, corrected to +2.
                if (increaseAngle < -270) {                         // 跨越0,360度的坐标系需要纠正
                    increaseAngle += 360;
                } else if (increaseAngle > 270) {
                    increaseAngle -= 360;
                }
                // Clamping happens per event, so after pushing past an end, reversing moves the
                // knob at once.
                increaseAngle(increaseAngle);                      // 设置角度
                currentAngle = angle;                              // 更新选中角度
                invalidate();                                      // 重绘
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!isDown) {
                    break;
                }
                // Any move event counts as a drag, so even a slight wobble reports a change rather
                // than a click.
                if (isMove) {
                    if (onLightChangeListener != null) {
                        onLightChangeListener.change(temperature);
                    }
                    isMove = false;
                } else {
                    if (onClickListener != null) {
                        onClickListener.onClick(temperature);
                    }
                }
                isDown = false;
        }
        return true;
    }

    /**
     * 获取当前触摸点与中心点连线相对于水平方向的角度
     */
    private float calcAngle(float x, float y) {
        // Measured from the view centre with y pointing down, so angles grow clockwise. Right is
        // 0, below 90, left 180 and above 270, and just above the right-hand axis is almost 360.
        x = x - (width / 2);
        y = y - (height / 2);
        double tran = 0;
        if (x != 0) {
            // atan(k) lies in 0..90, and each quadrant maps it into its own range: (-10, -10)
            // gives 180 + 45 = 225.
            double k = Math.abs(y / x);
            //right
            if (x > 0) {
                if (y >= 0)
                    tran = Math.atan(k);
                else
                    tran = 2 * Math.PI - Math.atan(k);
            } else { //left
                if (y >= 0)
                    tran = Math.PI - Math.atan(k);
                else
                    tran = Math.PI + Math.atan(k);

            }
        } else {
            // Straight up, and the centre itself, give -90 rather than 270. The seam correction
            // turns a step from 271 to -90 into -1.
            if (y > 0) { //bottom
                tran = Math.PI / 2;
            } else { //top
                tran = -Math.PI / 2;
            }
        }
        return (float) (((180 / Math.PI) * tran));
    }

    /**
     * 根据增量角度计算当前位置，设置光强
     */
    private void increaseAngle(float increase) {
        rotateAngle = rotateAngle + increase;

        if (rotateAngle < 0) { //最左边
            rotateAngle = 0;
        } else if (rotateAngle > 270) { //最右边
            rotateAngle = 270;
        }


        // With the defaults, 140 degrees gives 140 / 13.5 * 5 = 51.85. Adding 0.5 before
        // truncating rounds it to 52, so values are whole numbers, not multiples of angleRate.
        temperature = (int) (rotateAngle / angleOne * angleRate + 0.5) + minTemp; // 记录当前刻度

    }

    public void setAngleRate(int rate){
        // angleOne keeps its old value until the next setTemp, while drawScale and increaseAngle
        // read the new rate at once.
        this.angleRate = rate;
    }
    /**
     * 通过色温设置位置
     */
    public void setTemp(int temp) {
        setTemp(minTemp, maxTemp, temp);
    }

    /**
     * 通过色温设置位置
     */
    public void setTemp(int minTemp, int maxTemp, int tp) {
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;

        // Values below minTemp are raised to it.
        if (tp < minTemp) {
            temperature = minTemp;
        }else{
            temperature = tp;
        }

        angleOne = 270 / (float) (maxTemp - minTemp) * angleRate;
        // This is the inverse of increaseAngle: 50 gives 50 / 5 * 13.5 = 135.
        rotateAngle = (temperature - minTemp) / (float) angleRate * angleOne;

        invalidate();
    }

    /**
     * 设置值改变监听事件
     */
    public void setOnLightChangeListener(OnLightChangeListener onLightChangeListener) {
        this.onLightChangeListener = onLightChangeListener;
    }

    /**
     * 设置点击事件
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Truncates, so 1dp at density 1.5 becomes 1 pixel.
     */
    public int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    private int sp2px(float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }

}
