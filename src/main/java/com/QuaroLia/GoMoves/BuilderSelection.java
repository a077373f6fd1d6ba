/*
 * Builds SQL WHERE fragments for filtering games by player names and year range. Callers set
 * fields through chained setters, then build returns one condition string per filter that was set.
 * Names have quotes doubled and years are parsed as integers before being written into the SQL
 * text.
 */
package com.QuaroLia.GoMoves;

import java.util.ArrayList;
import java.util.List;

class BuilderSelection {
  String playerFirst;
  String playerSecond;
  String yearFrom;
  String yearTo;
  String selection;
  String resultFrom;
  String resultTo;

  /**
   * Conditions come back as separate array items with no AND between them, so the caller joins
   * them; with nothing set the array is empty.
   */
  public String[] build() {
    List<String> values = new ArrayList<>();
    if (playerFirst != null || playerSecond != null) {
      StringBuilder result = new StringBuilder();
      // One name matches games where that player had either colour, e.g. "Sai" gives black LIKE
      // 'Sai' OR white LIKE 'Sai'.
      if (playerFirst != null && playerSecond == null) {
        result.append("black").append(" LIKE '").append(escape(playerFirst)).append("' OR ");
        result.append("white").append(" LIKE '").append(escape(playerFirst)).append("'");
      }
      if (playerFirst == null && playerSecond != null) {
        result.append("black").append(" LIKE '").append(escape(playerSecond)).append("' OR ");
        result.append("white").append(" LIKE '").append(escape(playerSecond)).append("'");
      }
      // Two names match the pair in either colour order, each order wrapped in its own
      // parentheses.
      if (playerFirst != null && playerSecond != null) {
        result.append("(");
        result.append("black").append(" LIKE '").append(escape(playerSecond)).append("' AND ");
        result.append("white").append(" LIKE '").append(escape(playerFirst)).append("'");
        result.append(") OR (");
        result.append("black").append(" LIKE '").append(escape(playerFirst)).append("' AND ");
        result.append("white").append(" LIKE '").append(escape(playerSecond)).append("'");
        result.append(")");
      }
      values.add(result.toString());
    }
    // Both year bounds are strict, so yearFrom 1990 yields year > 1990 and leaves 1990 itself out.
    if (yearFrom != null) {
      values.add("year" + " > " + number(yearFrom));
    }
    if (yearTo != null) {
      values.add("year" + " < " + number(yearTo));
    }
    return values.toArray(new String[0]);
  }

  // doubles single quotes so a value cannot close the SQL string literal
  private static String escape(String value) {
    return value.replace("'", "''");
  }

  // writes a year as a plain integer literal
  private static String number(String value) {
    // Example: " 1990 " becomes "1990"; text that is not a whole number throws
    // NumberFormatException out of build.
    return String.valueOf(Long.parseLong(value.trim()));
  }

  public BuilderSelection playerFirst(final String playerFirst) {
    this.playerFirst = playerFirst;
    return this;
  }
  public BuilderSelection playerSecond(final String playerSecond) {
    this.playerSecond = playerSecond;
    return this;
  }
  public BuilderSelection yearFrom(final String yearFrom) {
    this.yearFrom = yearFrom;
    return this;
  }
  public BuilderSelection yearTo(final String yearTo) {
    this.yearTo = yearTo;
    return this;
  }
}
