package com.elvilix.client;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This is a table cell renderer which can add tool tips to its component.
 * If a value has been set, that overrides all else, else the String contents
 * of the table cell are displayed.
 */

public class OMToolTipTableCellRenderer extends DefaultTableCellRenderer {

////////////
// Fields
////////////

  public int showClippedTextOnSide;
  /**
   * A non-empty override replaces the cell text as the tooltip for every cell.
   */
  public String toolTipTextOverride;
  JCheckBox checkBox;

////////////
// Methods
////////////

  public OMToolTipTableCellRenderer() {
    super();
    checkBox = new JCheckBox();
    toolTipTextOverride = null;
    showClippedTextOnSide = SwingConstants.RIGHT;
  }

  /*
   * Only SwingConstants.RIGHT clips text, showing its right end after an ellipsis.
   */
  public void setShowClippedTextOnSide(int horizontalTextPosition) {
    showClippedTextOnSide = horizontalTextPosition;
  }

  public void setToolTipTextOverride( String tipText ) {
    toolTipTextOverride = tipText;
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {

    super.getTableCellRendererComponent (table, value, isSelected, hasFocus,
      row, column);

    String displayThis = null;
    if (toolTipTextOverride != null && toolTipTextOverride.compareTo("") != 0) {
      displayThis = toolTipTextOverride;
    } else {
      if (value instanceof String) {
        displayThis = (String) value;
      }
    }
    // Without an override, non-String values clear the tooltip.
    setToolTipText(displayThis);

    // Does a column have a possibility of showing clipped text?
    if (this instanceof JLabel && showClippedTextOnSide == SwingConstants.RIGHT ) {

      // DefaultTableCellRenderer is a JLabel, so clipping runs whenever the side is RIGHT.
      JLabel l =  this;

      TableColumn col = table.getColumnModel().getColumn(column);

      FontMetrics fm = l.getFontMetrics(l.getFont());

      // For showing ellipsis on the right cut, make label col width
      // a tiny bit smaller.

      int maxWidth = col.getWidth() - 2
                   - SwingUtilities.computeStringWidth(fm, "M");

      // The limit keeps 2 pixels and one M width spare; a 100 pixel column with a 10 pixel M gives
      // 88.
      displayThis = (value instanceof String) ? (String) value : null;
      if (displayThis != null && maxWidth < SwingUtilities.computeStringWidth(fm, displayThis)) {

        // Start with the width of the three dots, then add characters from the end.

        int threeDotsWidth = SwingUtilities.computeStringWidth(fm, "...");

        int shortenedWidth = threeDotsWidth;
        int shortPer = 0;
        // Characters are taken from the end while the dots plus those characters fit; shortPer
        // counts the ones that fit.
        while (shortPer < displayThis.length() ) {
          shortenedWidth = shortenedWidth
                       + fm.charWidth(displayThis.charAt(displayThis.length()-1-shortPer));

          if (shortenedWidth > maxWidth) {
            // We're done.
            break;
          }
          ++shortPer;
        }
        if (shortPer > 0 ) {
          String rightOfEllipsis = displayThis.substring(displayThis.length()-shortPer);
          l.setText("..." + rightOfEllipsis);
        } else {
          // If not even the last character fits, only the dots are shown.
          l.setText("...");
        }
      }
    }

    if (value instanceof Boolean) {
      checkBox.setSelected(((Boolean)value).booleanValue());
      checkBox.setHorizontalAlignment (SwingConstants.CENTER);
      // Boolean values render as one shared check box, and the label text set above is not shown.
      return checkBox;
    } else {
      return this;
    }
  }
}
