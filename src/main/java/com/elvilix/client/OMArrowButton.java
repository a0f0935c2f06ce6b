/*
 * Paints a transparent arrow button as a filled triangle that has a fixed size and position inside
 * the button. paint saves the caller's color, delegates to paintTriangle, and puts the color back.
 * paintTriangle builds the triangle for the current direction, shrinks its base by one pixel on
 * each side while the button is pressed, and picks a shadow color from the look and feel according
 * to whether the button is enabled.
 */
package com.elvilix.client;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Arrow button whose triangle is drawn in a color that reflects the
 * enabled state, without a background.
 */
public class OMArrowButton extends BasicArrowButton {

  public OMArrowButton(int direction) {
    super(direction);
    this.setBackground(null);
    this.setOpaque(false);
  }

  public void paint(Graphics g) {
    int width = getSize().width;
    int height = getSize().height;
    Color color = g.getColor();
    boolean pressed = getModel().isPressed();
    boolean enabled = isEnabled();
    // When either side is under 5 pixels, nothing is drawn.
    if(height < 5 || width < 5)
    {
      g.setColor(color);
      return;
    }
    else
    {
      paintTriangle(g, width, height, direction, enabled, pressed);
      g.setColor(color);
      return;
    }
  }

  /**
   * Directions are the SwingConstants NORTH, EAST, SOUTH and WEST. Pressing adds 1 to the inset,
   * so a north arrow's base of x 1 to 7 shrinks to 2 to 6.
   */
  public void paintTriangle(Graphics g, int width, int height, int arrowDirection, boolean enabled, boolean pressed) {
    Color color = g.getColor();
    Polygon polygon = null;
    int offset = 0;
    if(pressed)
      offset = 1;
    int margin = 3;
    int triWidth;
    int triHeight;
    // NORTH and SOUTH arrows are taller than wide
    if(arrowDirection == NORTH || arrowDirection == SOUTH)
    {
      // The size is constant, so the arrow does not scale with the button.
      triWidth = 8;
      triHeight = 10;
    }
    else
    {
      triWidth = 10;
      triHeight = 8;
    }
    switch(arrowDirection)
    {
    case NORTH:
      {
        int inset = offset + triWidth / 6;
        polygon = new Polygon(new int[] {
            triWidth / 2, inset, triWidth - inset
          },new int[] {
            0, triHeight, triHeight
          },3);
        // Without a press, the north points (4,0), (1,10) and (7,10) move to (7,6), (4,16) and
        // (10,16).
        polygon.translate(margin, 6);
        break;
      }

    case SOUTH:
      {
        int inset = offset + triWidth / 6;
        polygon = new Polygon(new int[] {
            triWidth / 2, inset, triWidth - inset
          },new int[] {
            triHeight, 0, 0
          },3);
        polygon.translate(margin, 0);
        break;
      }

    case WEST:
      {
        // For a west arrow, triHeight 8 gives an inset of 1, so the points are (0,4), (10,7) and
        // (10,1), which move to (6,7), (16,10) and (16,4); while pressed the inset is 2 and the y
        // values become 4, 6 and 2 before the move.
        int inset = offset + triHeight / 6;
        polygon = new Polygon(new int[] {
            0, triWidth, triWidth
          },new int[] {
            triHeight / 2, triHeight - inset, inset
          },3);
        polygon.translate(6, 3);
        break;
      }

    case EAST:
      {
        int inset = offset + triHeight / 6;
        polygon = new Polygon(new int[] {
            triWidth, 0, 0
          },new int[] {
            triHeight / 2, triHeight - inset, inset
          },3);
        polygon.translate(0, 3);
        break;
      }

    default:
      break;
    }
    // Only the fill color depends on the enabled state; the pressed state changes the inset alone.
    if(enabled)
      g.setColor(UIManager.getColor("controlDkShadow"));
    else
      g.setColor(UIManager.getColor("controlShadow"));
    g.fillPolygon(polygon);
    // Outlining after the fill also paints the triangle's boundary pixels.
    g.drawPolygon(polygon);
    g.setColor(color);
  }
}
