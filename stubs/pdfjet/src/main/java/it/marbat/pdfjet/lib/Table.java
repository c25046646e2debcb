/*
 * Stand-in for PDFjet (not served by any registry; the app has it under it.marbat.pdfjet.lib):
 * a table of cells that flows over as many pages as it needs.
 */
package it.marbat.pdfjet.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of cells, each cell as wide as its own width and each row as high as its highest cell.
 * Drawing starts at the table's position on every page and stops above the bottom margin; the
 * next call to drawOn continues with the rows that did not fit.
 */
public class Table {

    /** Space kept free at the bottom of each page, in points. */
    private static final float BOTTOM_MARGIN = 45f;

    private final List<List<Cell>> rows = new ArrayList<>();
    private float x;
    private float y;
    private int renderedRows;

    public void setData(List<List<Cell>> tableData) {
        rows.clear();
        rows.addAll(tableData);
        renderedRows = 0;
    }

    /**
     * Places the table's top left corner at x, y on each page.
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Same as {@link #setPosition(float, float)}.
     */
    public void setLocation(float x, float y) {
        setPosition(x, y);
    }

    /**
     * Removes the line between two adjacent rows: the bottom borders of the first and the top
     * borders of the second.
     */
    public void removeLineBetweenRows(int index1, int index2) {
        for (Cell cell : rows.get(index1)) {
            cell.setBorder(Cell.BOTTOM, false);
        }
        for (Cell cell : rows.get(index2)) {
            cell.setBorder(Cell.TOP, false);
        }
    }

    /**
     * How many pages of this size the whole table takes.
     */
    public int getNumberOfPages(Page page) {
        if (rows.isEmpty()) {
            return 0;
        }
        int pages = 1;
        float top = y;
        int onPage = 0;
        for (List<Cell> row : rows) {
            float h = rowHeight(row);
            if (onPage > 0 && top + h > page.getHeight() - BOTTOM_MARGIN) {
                pages++;
                top = y;
                onPage = 0;
            }
            top += h;
            onPage++;
        }
        return pages;
    }

    /**
     * Draws the rows not drawn yet, as many as fit on the page (at least one).
     */
    public void drawOn(Page page) throws Exception {
        float top = y;
        int onPage = 0;
        while (renderedRows < rows.size()) {
            List<Cell> row = rows.get(renderedRows);
            float h = rowHeight(row);
            if (onPage > 0 && top + h > page.getHeight() - BOTTOM_MARGIN) {
                break;
            }
            float left = x;
            for (Cell cell : row) {
                cell.paint(page, left, top, cell.getWidth(), h);
                left += cell.getWidth();
            }
            top += h;
            onPage++;
            renderedRows++;
        }
    }

    /**
     * Whether rows remain for another page.
     */
    public boolean hasMoreData() {
        return renderedRows < rows.size();
    }

    /**
     * Starts over, so the table can be drawn again from its first row.
     */
    public void resetRenderedPagesCount() {
        renderedRows = 0;
    }

    private static float rowHeight(List<Cell> row) {
        float h = 0f;
        for (Cell cell : row) {
            h = Math.max(h, cell.getHeight());
        }
        return h;
    }
}
