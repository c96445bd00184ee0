/*
 * Holds a rectangular mascot's edges, optional explicit width and height, a free-standing center
 * point, and a touch zone that is a smaller rectangle inside those bounds. setTouchZone picks one
 * of eight ratio sets by type and places each touch edge at a fixed fraction of the current height
 * or width, measured from the top or left edge. The touch edges are computed once and stored, so
 * the bounds must be set before setTouchZone is called, and it must be called again after the
 * bounds change.
 */
package com.daldavex.ninety.mascot;

public class Mascot {
    private String name;
    private int id;
    private float width;
    private float height;
    private float top;
    private float bottom;
    private float left;
    private float right;
    private float xCenter;
    private float yCenter;

    /**
     * These fields hold the results of setTouchZone. They stay 0 until it runs, and a type outside
     * 1 to 8 matches no case in any switch, so earlier values are kept.
     */
    protected float touchTop;
    protected float touchBottom;
    protected float touchLeft;
    protected float touchRight;

    /**
     * These constants choose the ratio set in each touch setter.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;


    public String getName() {
        return name;
    }



    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getHeight() {
        // A height of 0 counts as unset, so the height falls back to the edge distance. For
        // example, top 100, bottom 574 and height 0 give 474. A real override of exactly 0 can't
        // be stored.
        return (height == 0)? bottom - top : height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        // A width of 0 counts as unset, so the width falls back to right minus left, just as the
        // height does.
        return (width == 0)? right - left : width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }
    public float getxCenter() {
        return xCenter;
    }



    // Touch zone is a per-type sub-rectangle, scaled from the mascot's current bounds
    public void setTouchZone(int type) {
        // The four calls can run in any order, because each reads only the bounds and never
        // another touch field.
        setTouchTop(type);
        setTouchBottom(type);
        setTouchLeft(type);
        setTouchRight(type);
    }
    private void setTouchTop(int type) {
        switch (type) {
            case TYPE_1:
                // Each edge is the top plus numerator times height over denominator, computed in
                // float. For example, top 100 and height 474 give 100 + 124 = 224, and height 948
                // gives 348.
                this.touchTop = getTop() + 124 * getHeight()/474 ;
                break;
            case TYPE_2:
                this.touchTop = getTop() + 220 * getHeight()/420 ;
                break;
            case TYPE_3:
                this.touchTop = getTop() + 26 * getHeight()/464 ;
                break;
            case TYPE_4:
                this.touchTop = getTop() + 146 * getHeight()/478 ;
                break;
            case TYPE_5:
                this.touchTop = getTop() + 130 * getHeight()/316 ;
                break;
            case TYPE_6:
                this.touchTop = getTop() + 163 * getHeight()/451 ;
                break;
            case TYPE_7:
                this.touchTop = getTop() + 80 * getHeight()/460 ;
                break;
            case TYPE_8:
                this.touchTop = getTop() + 18 * getHeight()/408 ;
                break;
        }
    }
    private void setTouchBottom(int type) {
        switch (type) {
            case TYPE_1:
                // The bottom touch edge is also offset from the top, not from the bottom, so a
                // value such as 465/474 lands just above the mascot's bottom.
                this.touchBottom = getTop() + 465 * getHeight()/474 ;
                break;
            case TYPE_2:
                this.touchBottom = getTop() + 416 * getHeight()/420 ;
                break;
            case TYPE_3:
                this.touchBottom = getTop() + 350 * getHeight()/464 ;
                break;
            case TYPE_4:
                this.touchBottom = getTop() + 468 * getHeight()/478 ;
                break;
            case TYPE_5:
                this.touchBottom = getTop() + 310 * getHeight()/316 ;
                break;
            case TYPE_6:
                this.touchBottom = getTop() + 325 * getHeight()/451 ;
                break;
            case TYPE_7:
                this.touchBottom = getTop() + 450 * getHeight()/460 ;
                break;
            case TYPE_8:
                this.touchBottom = getTop() + 398 * getHeight()/408 ;
                break;
        }
    }
    private void setTouchLeft(int type) {
        switch (type) {
            case TYPE_1:
                // Horizontal offsets scale the width from the left edge. TYPE_8 divides its width
                // by 398 but its height by 408.
                this.touchLeft = getLeft() + 111 * getWidth()/474 ;
                break;
            case TYPE_2:
                this.touchLeft = getLeft() + 33 * getWidth()/420 ;
                break;
            case TYPE_3:
                // For TYPE_3 the zone spans the middle third. With left 0 and width 300, it runs
                // from 100 to 200.
                this.touchLeft = getLeft() + 1 * getWidth()/3 ;
                break;
            case TYPE_4:
                this.touchLeft = getLeft() + 48 * getWidth()/478 ;
                break;
            case TYPE_5:
                this.touchLeft = getLeft() + 120 * getWidth()/316 ;
                break;
            case TYPE_6:
                this.touchLeft = getLeft() + 130 * getWidth()/451 ;
                break;
            case TYPE_7:
                this.touchLeft = getLeft() + 110 * getWidth()/460 ;
                break;
            case TYPE_8:
                this.touchLeft = getLeft() + 90 * getWidth()/398 ;
                break;
        }
    }
    private void setTouchRight(int type) {
        switch (type) {
            case TYPE_1:
                // The right touch edge is the left edge plus a fraction of the width, so it moves
                // with the width override as well.
                this.touchRight = getLeft() + 360 * getWidth()/474 ;
                break;
            case TYPE_2:
                this.touchRight = getLeft() + 394 * getWidth()/420 ;
                break;
            case TYPE_3:
                this.touchRight = getLeft() + 2 * getWidth()/3 ;
                break;
            case TYPE_4:
                this.touchRight = getLeft() + 425 * getWidth()/478 ;
                break;
            case TYPE_5:
                this.touchRight = getLeft() + 266 * getWidth()/316 ;
                break;
            case TYPE_6:
                this.touchRight = getLeft() + 330 * getWidth()/451 ;
                break;
            case TYPE_7:
                this.touchRight = getLeft() + 350 * getWidth()/460 ;
                break;
            case TYPE_8:
                // The TYPE_8 right edge is the raw right bound, not scaled. It equals left plus
                // width only when the width is 0 or matches right minus left.
                this.touchRight = getRight();
                break;
        }
    }

    public float getTouchTop() {
        return touchTop;
    }

    public float getTouchBottom() {
        return touchBottom;
    }

    public float getTouchLeft() {
        return touchLeft;
    }

    public float getTouchRight() {
        return touchRight;
    }

    /**
     * The center values are set separately and never feed the bounds or the touch zone.
     */
    public void setxCenter(float xCenter) {
        this.xCenter = xCenter;
    }

    public float getyCenter() {
        return yCenter;
    }

    public void setyCenter(float yCenter) {
        this.yCenter = yCenter;
    }
}
