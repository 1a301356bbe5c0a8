/*
 * Draws the server's interaction graph in a Processing sketch. Each performer is a colored node
 * placed evenly on a circle, and each pair with a positive interaction weight gets curved, colored
 * arcs whose width scales between the lowest and highest weight reported so far. Nodes live in a
 * name-keyed map, and every use of that map takes nodeLock, so adds, removes and chat cannot
 * change it mid-read. Each frame, node positions are set first, then edges are drawn between those
 * positions, then the nodes and their chat boxes are drawn on top.
 */
package com.misatec.lolc.gui.server.visualization;

import com.misatec.lolc.gui.util.GUIConstants;
import com.misatec.lolc.gui.util.P5Color;
import com.misatec.lolc.gui.util.P5Style;
import com.misatec.lolc.network.server.LiveCoder;
import com.misatec.lolc.network.server.ServerNetwork;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PFont;
import processing.core.PVector;

public class InteractionWindow {

	private static final long serialVersionUID = -9156516217355160799L;
	
	private PApplet p5;
	private FontLibrary fontLib;
	/**
	 * TreeMap, so values iterate in name order; that order fixes each node's slot on the circle
	 * and the order of edge pairs.
	 */
	private TreeMap<String, PerformerNode> performerNodes;
	/**
	 * Both start at 0 and only ever widen through addInteraction; drawEdge maps weights linearly
	 * between them.
	 */
	private int maxEdgeWeight, minEdgeWeight;

	private static final int MAX_WIDTH = 10;
	private static final int MIN_WIDTH = 1;
	private static final float WIDTH_INCREMENT = 2f; 
	private P5Style style;
	private PFont nodeFont, chatFont;

	private Object nodeLock;

	public InteractionWindow(PApplet p5) {
		this.p5 = p5;
		P5Color.initColorTable();
		fontLib = FontLibrary.getInstance(p5);
		// Every performer inherits this style's line color, font color, font and size;
		// addPerformer replaces only the background.
		style = new P5Style(P5Color.ALICE_BLUE, P5Color.LIGHT_GRAY, P5Color.PALE_YELLOW, "Verdana", 12);
		chatFont = fontLib.getSmallChatFont();
		nodeFont = fontLib.getNodeFont();
		performerNodes = new TreeMap<String, PerformerNode>();
		nodeLock = new Object();
	}

	/**
	 * drawNodes places and draws each node, drawEdges reads those fresh centers, and the loop
	 * below redraws each node with its patterns and chat so they sit over the edges.
	 */
	public void draw() {
		drawNodes();
		drawEdges();
		// Readers lock nodeLock like addPerformer and removePerformer, so the map does not change
		// while this loop reads it.
		synchronized (nodeLock) {
			for (PerformerNode n : performerNodes.values()) {
				n.draw(nodeFont);
				n.showChatMsg(chatFont);
			}
		}
	}

	public void addPerformer(String name, String color) {
		addPerformer(name, color, null);
	}

	/**
	 * A non-null pVector pins the node, so the circle layout never moves it; an existing name is
	 * replaced by the new node.
	 */
	public void addPerformer(String name, String color, PVector pVector) {
		LiveCoder coder = ServerNetwork.getCoder(name);
		P5Style coderStyle = new P5Style(
				P5Color.getColor(color),
				style.getLineColor(),
				style.getFontColor(),
				style.getFontStyle(),
				style.getFontSize());
		PerformerNode newNode = new PerformerNode(coderStyle, p5, coder, pVector);
		synchronized (nodeLock) {
			this.performerNodes.put(name, newNode);
		}
	}

	/**
	 * Names with no node are ignored; otherwise the message is timestamped and drawn at once.
	 */
	public void addChat(String name, String msg) {
		synchronized (nodeLock) {
			PerformerNode n = performerNodes.get(name);
			if (n != null) {
				n.showChatMsg(msg, chatFont);
			}
		}
	}

	/**
	 * Example: from 0/0, weight 5 sets max to 5, then -2 sets min to -2, then 3 changes neither.
	 */
	public void addInteraction(int newWeight) {
		// update min and max
		if (newWeight < minEdgeWeight) {
			minEdgeWeight = newWeight;
		} else if (newWeight > maxEdgeWeight) {
			maxEdgeWeight = newWeight;
		}
	}

	public void removePerformer(String name) {
		synchronized(nodeLock) {
			performerNodes.remove(name);
		}
	}

	private void drawNodes() {
		PVector center = new PVector();
		int index = 0;
		synchronized(nodeLock) {
			if (performerNodes.size() > 0) {
				TreeSet <PerformerNode> ts = new TreeSet<PerformerNode>(new Comparator<PerformerNode>() {
					public int compare(PerformerNode node1, PerformerNode node2) {
						// Nodes with equal activity compare as duplicates, so the set may hold
						// fewer nodes than the map; first and last still give the lowest and
						// highest level.
						return node1.getCoder().getActivityLevel() - node2.getCoder().getActivityLevel();
					}
				});
				ts.addAll(performerNodes.values());
				// Safe only because the size check above, under the same lock, guarantees at least
				// one node, so first and last exist.
				int maxActivityLevel = ts.last().getCoder().getActivityLevel();
				int minActivityLevel = ts.first().getCoder().getActivityLevel();
				// place the nodes evenly on a circle inside the interaction area
				double angle = 2 * Math.PI/performerNodes.size();
				for (PerformerNode n : performerNodes.values()) {
					center.x = GUIConstants.INTERACTION_AREA_WIDTH/2 + (float) Math.cos(angle * index) * ((GUIConstants.INTERACTION_AREA_WIDTH - 400) / 2); 
					center.y = GUIConstants.INTERACTION_AREA_HEIGHT/2 + (float) Math.sin(angle * index) * ((GUIConstants.INTERACTION_AREA_HEIGHT - 400) / 2);
					// One PVector is reused for every node; setCenter copies its x and y rather
					// than keeping it.
					n.setCenter(center);
					n.draw(nodeFont, minActivityLevel, maxActivityLevel);
					index++;
				}
			}
		}
	}

	/**
	 * Copies the nodes under the lock and draws without holding it; n nodes give n(n-1)/2 pairs,
	 * e.g. 4 give 6.
	 */
	private void drawEdges() {
		// draw every edge
		if (performerNodes.size() > 0) {
			List<PerformerNode> nodeList;
			synchronized (nodeLock) {
				nodeList = new ArrayList<PerformerNode>(performerNodes.values());
			}
			for (int i = 0; i < nodeList.size() - 1; i++) {
				for (int j = i + 1; j < nodeList.size(); j++) {
					drawEdge(nodeList.get(i), nodeList.get(j));
				}
			}
		}
	}

	/**
	 * weight1 is n1's weight toward n2 and weight2 the reverse; an arc is drawn only for a
	 * positive weight. While min equals max the width is half the weight; otherwise it is mapped
	 * linearly, e.g. min 0, max 10, weight 5 gives 9*5/10+1 = 5.5, and the result is clamped to
	 * 1..10.
	 */
	private void drawEdge(PerformerNode n1, PerformerNode n2) {
		float weight1 = n1.getCoder().getWeightOfInteraction(n2.getCoder().getID());
		float weight2 = n2.getCoder().getWeightOfInteraction(n1.getCoder().getID());
		if (weight1 > 0 || weight2 > 0) {
			float width1 = weight1/2, width2 = weight2/2;
			if (minEdgeWeight != maxEdgeWeight) {
				// figure out width of edge 1
				if (width1 > 0) {
					width1 = (((MAX_WIDTH - MIN_WIDTH) * (weight1 - minEdgeWeight)) / (maxEdgeWeight - minEdgeWeight)) + MIN_WIDTH;
				}
				if (width2 > 0) {
					width2 = (((MAX_WIDTH - MIN_WIDTH) * (weight2 - minEdgeWeight)) / (maxEdgeWeight - minEdgeWeight)) + MIN_WIDTH;
				}
			}
			if (width1 > 0) {
				width1 = PApplet.constrain(width1, MIN_WIDTH, MAX_WIDTH);
			}
			if (width2 > 0) {
				width2 = PApplet.constrain(width2, MIN_WIDTH, MAX_WIDTH);
			}

			float x1 = n1.getCenter().x, x2 = n2.getCenter().x,
					y1 = n1.getCenter().y, y2 = n2.getCenter().y;

			float dist = PApplet.dist(x1, y1, x2, y2);

			// draw blank edge
			p5.line(x1, y1, x2, y2);

			// Moves the origin to n1 and rotates so n2 lies at (dist, 0); the arcs are drawn in
			// this local frame.
			p5.pushMatrix();
			p5.translate(x1, y1);

			// acos gives an angle from 0 to pi without the sign of dy; if n2 is higher on screen
			// (y2 < y1) rotating by -theta aligns it, otherwise by -(2pi - theta). The x nudge
			// only makes the x tests unequal; the translate already used the original x1.
			float angleOfRotation = 0f, theta = PApplet.acos(((x2 - x1)) / dist);

			// determine quadrant of rotated point and correct rotation angle
			if (x1 == x2) {
				x1 += 1;
				x2 -= 1;
			}
			if (x1 < x2 && y1 > y2) {
				angleOfRotation = theta;
			} else if (x1 > x2 && y1 > y2) {
				angleOfRotation = theta;
			} else if (x1 > x2 && y2 > y1) {
				angleOfRotation = PConstants.TWO_PI - theta;
			} else {
				angleOfRotation = PConstants.TWO_PI - theta;
			}
			p5.rotate(-angleOfRotation);
			// The two arcs bow to opposite sides of the straight line so both stay visible; each
			// uses the color of the node whose weight it shows and, as drawDirectedEdge grows its
			// dots, thickens toward that node.
			float cpX1 = 0f, cpY1 = -dist/8, cpX2 = dist, cpY2 = -dist/8;

			int [] color1 = n1.getStyle().getBgColor();
			int [] color2 = n2.getStyle().getBgColor();
			p5.noStroke();
			if (width1 > 0) {
				drawDirectedEdge(dist, 0, cpX2, -cpY2, cpX1, -cpY1, 0, 0, color1, width1);
			}
			if (width2 > 0) {
				drawDirectedEdge(0, 0, cpX1, cpY1, cpX2, cpY2, dist, 0, color2, width2);
			}
			p5.popMatrix();
		}
	}

	/**
	 * Stamps 400 filled dots along a cubic Bezier at t = i/400, so t stops just short of 1. The
	 * diameter starts at 1 and grows by width/20 after i = 10, 20, ..., 390, which is 39 steps;
	 * width 10 ends near 20.5 px.
	 */
	private void drawDirectedEdge(float x1, float y1, float cpX1, float cpY1, float cpX2,
			float cpY2, float x2, float y2, int[] fillColor, float width) {
		float d = 1;
		p5.fill(fillColor[0], fillColor[1], fillColor[2]);
		for (int i = 0; i < 400; i++) {
			float t = i/400f;
			float x = p5.bezierPoint(x1, cpX1, cpX2, x2, t),
					y = p5.bezierPoint(y1, cpY1, cpY2, y2, t);
			p5.ellipse(x, y, d, d);
			if (i > 0 && i % 10 == 0) {
				d += width/20;
			}
		}
	}
}
