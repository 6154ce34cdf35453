package com.tc.rsdxn2;

/**
 * A row of pages that slide sideways, by drag or by arrows: the rank choice's three pages of ten
 * ranks. windowIndex is the page on screen and nextIndex the page it slides to; mwx is the slide
 * offset, and mx the offset of the drag under way.
 */
public class Window {
	static int dx, dy, px, py, mx, my, mwx, mwy;
	static boolean isDraggedEvent;
	static int windowIndex, nextIndex;
	/**
	 * {id, x, y, vertical, page distance, vertical distance, first page, page count, slide step,
	 * drag that turns a page}.
	 */
	static int[] dragWindow;

	static void initDragWindow(int id, int first, int count, int x, int y, int vertical, int verticalSpan,
			int span, int step, int flip) {
		dragWindow = new int[] { id, x, y, vertical, span, verticalSpan, first, count, step, flip };
		windowIndex = nextIndex = first;
		// A new window starts at rest on its first page, with no drag or slide left over.
		removeDragWindow();
	}

	/**
	 * On release a drag of at least dragWindow[9] turns one page, a shorter one slides back. A tap
	 * leaves mwx alone, so the arrow buttons still see a slide under way.
	 */
	static void releaseWindow() {
		if (isDraggedEvent) {
			mwx += mx;
			if (mwx <= -dragWindow[9]) {
				// Dragging left by the threshold goes to the next page, clamped at the last;
				// dragging right goes back, clamped at page 0.
				nextIndex = Math.min(dragWindow[7] - 1, windowIndex + 1);
			} else if (mwx >= dragWindow[9]) {
				nextIndex = Math.max(0, windowIndex - 1);
			} else {
				nextIndex = windowIndex;
			}
		}
		mx = my = mwy = 0;
	}

	/** Moves the pages one step toward nextIndex, then draws each page at its offset. */
	static void drawWindowGroup() {
		int span = dragWindow[4];
		// E.g. span 480, going from page 0 to page 1: target is -480, and mwx moves toward it by
		// at most dragWindow[8] per frame.
		int target = (windowIndex - nextIndex) * span;
		int d = target - mwx;
		mwx += Math.abs(d) <= dragWindow[8] ? d : Integer.signum(d) * dragWindow[8];
		// The switch keeps every page in place: (p - new index) * span with offset 0 equals (p -
		// old index) * span + target.
		if (mwx == target && windowIndex != nextIndex) {
			windowIndex = nextIndex;
			mwx = 0;
		}
		for (int p = 0; p < dragWindow[7]; p++) {
			UI.drawChoose(p, (p - windowIndex) * span + mwx + mx);
		}
	}

	static void removeDragWindow() {
		mx = my = mwx = mwy = 0;
		isDraggedEvent = false;
	}
}
