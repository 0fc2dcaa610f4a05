/*
 * Lays children out as square cells of a rows-by-cols grid, each at the row and column in its
 * CellParams. onMeasure and onLayout both derive the cell side from the width, so measured sizes
 * and positions agree.
 */
package com.daltedex.module_idiomhero.crosswords.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The crossword board: square cells on a rows x cols grid, each child placed at its own cell.
 */
public class WordMapGridLayout extends ViewGroup {
    private static final int MIN_COLS = 5;
    private int mRows = 1;
    private int mCols = 1;

    public WordMapGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridSize(int rows, int cols) {
        mRows = Math.max(rows, 1);
        mCols = Math.max(cols, 1);
        requestLayout();
    }

    /**
     * Children must be added through this method, because onLayout casts every child's params to
     * CellParams.
     */
    public void addCell(View view, int row, int col) {
        addView(view, new CellParams(row, col));
    }

    /**
     * Grids narrower than MIN_COLS keep the cell size of five columns: a width of 1000 with 3
     * columns gives 200, not 333.
     */
    private int cellSize(int width) {
        return width / Math.max(mCols, MIN_COLS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Shrinking each cell by 2 px leaves a 1 px gap on each side of every cell, together with
        // the 1 px offset in onLayout.
        int spec = MeasureSpec.makeMeasureSpec(Math.max(cell - 2, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, resolveSize(cell * mRows, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        // Centres the grid: a width of 1000 with 3 columns of 200 gives left = (1000 - 600) / 2 =
        // 200.
        int left = (r - l - cell * mCols) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellParams p = (CellParams) child.getLayoutParams();
            int x = left + p.col * cell + 1;
            int y = p.row * cell + 1;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    static class CellParams extends ViewGroup.LayoutParams {
        final int row, col;

        CellParams(int row, int col) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.row = row;
            this.col = col;
        }
    }
}
