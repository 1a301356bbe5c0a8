/* Stand-in for JMSL's ScoreFrame (com.softsynth.jmsl.score), which no registry serves: a window that
 * paints the scores added to it, one below the other, each with its ScorePainter from the measure its
 * layout starts at, redrawn ten times a second so that edits to a score show. Components added to
 * the frame are stacked at its top, the scores fill the rest. setVisible does not dispatch to show()
 * (a subclass's show() may call setVisible). */
package com.softsynth.jmsl.score;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

public class ScoreFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	private final Vector<Score> scores = new Vector<Score>();
	private final JPanel view = new JPanel() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g) {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, getWidth(), getHeight());
			int y = 0;
			for (Score s : new Vector<Score>(scores)) {
				Graphics sg = g.create(0, y, getWidth(), getHeight() - y);
				try {
					ScoreLayoutManager layout = s.getScoreLayoutManager();
					s.getScorePainter().render(sg, layout.getFirstMeasure(), false);
					y += (int) (layout.getDrawableHeight() * layout.getZoom());
				} catch (RuntimeException e) {
					// the score changed under the painter (another thread edits it); the next
					// repaint draws it again
				} finally {
					sg.dispose();
				}
			}
		}
	};
	private final StackLayout stack = new StackLayout();
	private final Timer repainter = new Timer(100, e -> {
		if (!isDisplayable()) {
			((Timer) e.getSource()).stop();
			return;
		}
		// an added component may have changed its size (an applet once it has started)
		if (stack.topHeight(getContentPane()) != view.getY()) {
			getContentPane().revalidate();
		}
		view.repaint();
	});

	public ScoreFrame() {
		this("Score");
	}

	public ScoreFrame(String title) {
		super(title);
		getContentPane().setLayout(stack);
		getContentPane().add(view);
		setSize(1000, 500);
	}

	/** The stand-in has no mixer window, so there is nothing to open. */
	public void setAutoOpenMixerFrame(boolean open) {
	}

	public void addScore(Score score) {
		scores.add(score);
		view.repaint();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setVisible(boolean visible) {
		if (visible) {
			super.show();
			repainter.start();
		} else {
			repainter.stop();
			super.hide();
		}
	}

	/**
	 * Puts the added components at the top, each as high as it needs at the frame's width (a
	 * flowing panel as high as its wrapped rows), and gives the score view the rest.
	 */
	private class StackLayout implements LayoutManager {
		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension preferredLayoutSize(Container parent) {
			return parent.getSize();
		}

		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(0, 0);
		}

		public void layoutContainer(Container parent) {
			int w = parent.getWidth();
			int y = 0;
			for (Component c : parent.getComponents()) {
				if (c != view && c.isVisible()) {
					int h = heightFor(c, w);
					c.setBounds(0, y, w, h);
					y += h;
				}
			}
			view.setBounds(0, y, w, Math.max(0, parent.getHeight() - y));
		}

		/** The height of the added components together. */
		int topHeight(Container parent) {
			int y = 0;
			for (Component c : parent.getComponents()) {
				if (c != view && c.isVisible()) {
					y += heightFor(c, parent.getWidth());
				}
			}
			return y;
		}

		private int heightFor(Component c, int w) {
			Dimension p = c.getPreferredSize();
			if (!(c instanceof Container) || !(((Container) c).getLayout() instanceof FlowLayout) || p.width <= w) {
				return p.height;
			}
			Container box = (Container) c;
			FlowLayout flow = (FlowLayout) box.getLayout();
			Insets in = box.getInsets();
			int max = w - in.left - in.right - 2 * flow.getHgap();
			int height = in.top + in.bottom + flow.getVgap();
			int rowWidth = 0;
			int rowHeight = 0;
			for (Component child : box.getComponents()) {
				if (!child.isVisible()) {
					continue;
				}
				Dimension d = child.getPreferredSize();
				if (rowWidth > 0 && rowWidth + flow.getHgap() + d.width > max) {
					height += rowHeight + flow.getVgap();
					rowWidth = 0;
					rowHeight = 0;
				}
				rowWidth += (rowWidth > 0 ? flow.getHgap() : 0) + d.width;
				rowHeight = Math.max(rowHeight, d.height);
			}
			return height + rowHeight + flow.getVgap();
		}
	}
}
