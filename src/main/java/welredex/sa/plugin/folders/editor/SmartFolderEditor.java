/*
 * Swing panel for composing smart folder filter expressions: an expression text editor on top,
 * with attribute, operator and value pickers below it and a column of buttons that insert clauses
 * or logical connectives at the caret. Picking an attribute refills the operator list from that
 * attribute's type, and the type plus the chosen operator decide which ValueEditor card is shown.
 * Insert, or Enter in a value widget, writes the attribute, operator and value text into the
 * editor. ValueEditor constants are shared across panels, so each panel builds every card once in
 * _init, snapshots the widgets each constant holds by reflection, and restores them into the
 * constant before each use. Callers call populate before use, may call verify to parse the text
 * and highlight the failing token, receive change events on every text edit, and call destroy to
 * release everything.
 */
package welredex.sa.plugin.folders.editor;

import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyCalendar;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyLongSpinner;
import com.sybase.sqlanywhere.util.SQLAnyMaskedTextField;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybListSelectionModel;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.plugin.Folder;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.folders.expression.Attribute;
import welredex.sa.plugin.folders.expression.AttributeType;
import welredex.sa.plugin.folders.expression.EnumerationValue;
import welredex.sa.plugin.folders.expression.ExpressionUtils;
import welredex.sa.plugin.folders.expression.LogicalOperator;
import welredex.sa.plugin.folders.expression.Operator;
import welredex.sa.plugin.folders.expression.RelativeTimeUnits;
import welredex.sa.plugin.folders.expression.ValueType;
import welredex.sa.plugin.folders.parser.FolderExpressionParser;
import welredex.sa.plugin.folders.parser.ParseException;
import welredex.sa.plugin.folders.parser.Token;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * Smart folder editor GUI component.
 */
public class SmartFolderEditor extends SQLAnyGridBagPanel
                implements DocumentListener, ListSelectionListener, ActionListener {
    /**
     * Timestamp value editor mask.
     */
    protected static final String MASK_TIMESTAMP = "##:##:##";

    /**
     * Enumeration of value editors.
     */
    public static enum ValueEditor {
        /**
         * String value editor.
         */
        STRING(AttributeType.STRING) {
            // Holds the widgets of whichever panel last ran createPanel or had its widgets
            // restored into this constant; _restoreEditorWidgets overwrites both fields, so they
            // are only meaningful right after a restore.
            protected SQLAnyLabel _stringValueTextLabel;
            protected SQLAnyTextField _stringValueTextField;

            @Override
            public JPanel createPanel() {
                // Label on row 0, text field on row 1 stretching horizontally, and glue on row 2
                // taking all extra height so both stay at the top of the card.
                SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
                _stringValueTextField = new SQLAnyTextField();
                _stringValueTextLabel = new SQLAnyLabel(Support.getString("SMARTFOLDEREDIT_LBCM_VALUE"));
                _stringValueTextLabel.setLabelFor(_stringValueTextField);
                panel.add(_stringValueTextLabel,
                          0, 0, 1, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS_FIRST);
                panel.add(_stringValueTextField,
                          0, 1, 1, 1,
                          1.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                          SQLAnyPanelConstants.INSETS);
                panel.add(Box.createGlue(),
                          0, 2, 1, 1,
                          0.0, 1.0,
                          GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                          SQLAnyPanelConstants.INSETS_NONE);
                return panel;
            }

            @Override
            public List<JComponent> getValueComponents() {
                // Widgets returned here get an Enter key binding in _init, so pressing Enter in
                // the text field inserts the clause.
                return Collections.singletonList((JComponent)_stringValueTextField);
            }

            @Override
            public String getExprString() {
                // The raw text goes through ExpressionUtils.quoteStringValue, so the value lands
                // in the expression as a quoted string rather than as bare text.
                return ExpressionUtils.quoteStringValue(_stringValueTextField.getText());
            }
        },

        /**
         * Number value editor.
         */
        NUMBER(AttributeType.NUMBER) {
            // Replaced per SmartFolderEditor instance through reflection, like the widget fields
            // of every other constant.
            protected SQLAnyLabel _numberValueTextLabel;
            protected SQLAnyLongSpinner _numberValueSpinner;

            @Override
            public JPanel createPanel() {
                SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
                // The spinner accepts 0 through Long.MAX_VALUE, so negative numbers cannot be
                // entered in this card.
                _numberValueSpinner = new SQLAnyLongSpinner(Long.valueOf(0), Long.valueOf(Long.MAX_VALUE));
                // Only the width is fixed, at 200 pixels; the height stays the spinner's own
                // preferred height.
                _numberValueSpinner.setPreferredSize(new Dimension(200, _numberValueSpinner.getPreferredSize().height));
                _numberValueTextLabel = new SQLAnyLabel(Support.getString("SMARTFOLDEREDIT_LBCM_VALUE"));
                _numberValueTextLabel.setLabelFor(_numberValueSpinner);
                panel.add(_numberValueTextLabel,
                          0, 0, 1, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS_FIRST);
                panel.add(_numberValueSpinner,
                          0, 1, 1, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS);
                // Glue in column 1, row 2 takes all spare width and height, pinning the label and
                // spinner to the top-left corner.
                panel.add(Box.createGlue(),
                          1, 2, 1, 1,
                          1.0, 1.0,
                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                          SQLAnyPanelConstants.INSETS_NONE);
                return panel;
            }

            @Override
            public List<JComponent> getValueComponents() {
                // Enter is bound to the spinner's inner text field, since that is the part that
                // holds focus while the user types.
                return Collections.singletonList((JComponent)_numberValueSpinner.getTextField());
            }

            @Override
            public String getExprString() {
                // Written unquoted, e.g. a spinner value of 42 becomes the bare text 42 in the
                // expression.
                return String.valueOf(_numberValueSpinner.getLongValue());
            }
        },

        /**
         * Boolean value editor.
         */
        BOOLEAN(AttributeType.BOOLEAN) {
            protected SQLAnyLabel _booleanValueTextLabel;
            // Both radio buttons are placed in one button group in createPanel, so selecting one
            // deselects the other.
            protected SybRadioButton _booleanYesValueRadioButton;
            protected SybRadioButton _booleanNoValueRadioButton;

            @Override
            public JPanel createPanel() {
                SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
                _booleanValueTextLabel = new SQLAnyLabel(Support.getString("SMARTFOLDEREDIT_LABC_VALUE"));
                _booleanYesValueRadioButton = new SybRadioButton(Support.getString("SMARTFOLDEREDIT_RADB_YES"));
                _booleanNoValueRadioButton = new SybRadioButton(Support.getString("SMARTFOLDEREDIT_RADB_NO"));
                SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] {_booleanYesValueRadioButton,
                                                                          _booleanNoValueRadioButton});
                panel.add(_booleanValueTextLabel,
                          0, 0, 1, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS_FIRST);
                panel.add(_booleanYesValueRadioButton,
                          0, 1, 1, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS);
                // Yes sits in column 0 and No in column 1 of the same row, so the two buttons
                // appear side by side.
                panel.add(_booleanNoValueRadioButton,
                          1, 1, 1, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS);
                panel.add(Box.createGlue(),
                          2, 2, 1, 1,
                          1.0, 1.0,
                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                          SQLAnyPanelConstants.INSETS_NONE);
                return panel;
            }

            @Override
            public List<JComponent> getValueComponents() {
                // Both radio buttons get the Enter binding, so either one can trigger an insert
                // while it has focus.
                return Collections.unmodifiableList(Arrays.asList(_booleanYesValueRadioButton,
                                                                  _booleanNoValueRadioButton));
            }

            @Override
            public String getExprString() {
                // Any state other than Yes being selected, including neither button selected,
                // yields the quoted string No.
                return ExpressionUtils.quoteStringValue(_booleanYesValueRadioButton.isSelected() ? "Yes" : "No");
            }
        },

        /**
         * Enumeration value editor.
         */
        ENUMERATION(AttributeType.ENUMERATION) {
            // Refilled for the selected attribute each time the ENUMERATION card is shown, through
            // setEnumerationValues.
            protected SQLAnyLabel _enumerationValueTextLabel;
            protected SQLAnyList<SQLAnyTextUserData> _enumerationValueList;

            @Override
            public JPanel createPanel() {
                SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
                _enumerationValueList = new SQLAnyList();
                // Single selection keeps getExprString down to exactly one chosen value.
                _enumerationValueList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                _enumerationValueTextLabel = new SQLAnyLabel(Support.getString("SMARTFOLDEREDIT_LBCM_VALUE"));
                _enumerationValueTextLabel.setLabelFor(_enumerationValueList);
                panel.add(_enumerationValueTextLabel,
                          0, 0, 1, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS_FIRST);
                // The list's scroll pane, not the list itself, goes into the grid and takes all
                // spare space in both directions, so this card needs no glue.
                panel.add(_enumerationValueList.getScrollPane(),
                          0, 1, 1, 1,
                          1.0, 1.0,
                          GridBagConstraints.WEST, GridBagConstraints.BOTH,
                          SQLAnyPanelConstants.INSETS);
                return panel;
            }

            @Override
            public List<JComponent> getValueComponents() {
                return Collections.singletonList((JComponent)_enumerationValueList);
            }

            @Override
            public String getExprString() {
                // An index of -1 means nothing is selected; the value then falls back to an empty
                // string passed through the same quoting.
                int selectedIndex = _enumerationValueList.getSelectedIndex();
                return ExpressionUtils.quoteStringValue((selectedIndex != -1) ?
                                                        (((EnumerationValue)_enumerationValueList.getUserDataAt(selectedIndex)).getExprString()) :
                                                        "");
            }

            /**
             * Populates the enumeration value list.
             *
             * @param enumerationValues Enumeration values.
             */
            @Override
            public void setEnumerationValues(List<EnumerationValue> enumerationValues) {
                // The list is rebuilt from scratch on every call, so values of a previously
                // selected attribute never linger.
                _enumerationValueList.clear();
                for (EnumerationValue enumerationValue : enumerationValues) {
                    // Each row shows the localized name but keeps the EnumerationValue as user
                    // data, which getExprString reads back to get the expression text.
                    _enumerationValueList.addItem(new SQLAnyTextUserData(enumerationValue.getLocalizedName(),
                                                                         enumerationValue));
                }
                // The first value is selected after every refill, so a prior selection is not kept
                // across card switches.
                _enumerationValueList.setSelectedIndex(0);
            }
        },

        /**
         * Timestamp value editor.
         */
        TIMESTAMP(AttributeType.TIMESTAMP) {
            // Calendar supplies the date part and the masked field the time part of the value
            // built in getExprString.
            protected SQLAnyLabel _timestampValueTextLabel;
            protected SQLAnyLabel _timestampValueDateTextLabel;
            protected SQLAnyCalendar _timestampValueCalendar;
            protected SQLAnyLabel _timestampValueTimeTextLabel;
            protected SQLAnyMaskedTextField _timestampValueMaskedTextField;

            @Override
            public JPanel createPanel() {
                SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
                _timestampValueTextLabel = new SQLAnyLabel(Support.getString("SMARTFOLDEREDIT_LABC_VALUE"));
                _timestampValueCalendar = new SQLAnyCalendar();
                _timestampValueDateTextLabel = new SQLAnyLabel(Support.getString("SMARTFOLDEREDIT_LBCM_DATE"));
                _timestampValueDateTextLabel.setLabelFor(_timestampValueCalendar);
                // MASK_TIMESTAMP lays out two-character hour, minute and second groups at offsets
                // 0, 3 and 6, which the substring calls in getExprString depend on.
                _timestampValueMaskedTextField = new SQLAnyMaskedTextField(MASK_TIMESTAMP);
                // Keeping the empty mask visible shows the colons even before any digits are
                // typed.
                _timestampValueMaskedTextField.setHideEmptyMask(false);
                _timestampValueMaskedTextField.setPreferredWidthToFit();
                // The field starts with the calendar's current time of day formatted as HH:mm:ss,
                // which matches the mask layout.
                _timestampValueMaskedTextField.setText(MASK_TIMESTAMP_FORMAT.format(_timestampValueCalendar.getCalendar().getTime()));
                _timestampValueTimeTextLabel = new SQLAnyLabel(Support.getString("SMARTFOLDEREDIT_LBCM_TIME"));
                _timestampValueTimeTextLabel.setLabelFor(_timestampValueMaskedTextField);
                panel.add(_timestampValueTextLabel,
                          0, 0, GridBagConstraints.REMAINDER, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS_FIRST);
                // NORTHWEST anchors the Date label to the top of its row so it lines up with the
                // top of the taller calendar widget.
                panel.add(_timestampValueDateTextLabel,
                          0, 1, 1, 1,
                          0.0, 0.0,
                          GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS);
                panel.add(_timestampValueCalendar,
                          1, 1, GridBagConstraints.REMAINDER, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS_NONE);
                panel.add(_timestampValueTimeTextLabel,
                          0, 2, 1, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS_MIDDLE);
                panel.add(_timestampValueMaskedTextField,
                          1, 2, GridBagConstraints.REMAINDER, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS_MIDDLE);
                panel.add(Box.createGlue(),
                          1, 3, 1, 1,
                          1.0, 1.0,
                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                          SQLAnyPanelConstants.INSETS_NONE);
                return panel;
            }

            @Override
            public List<JComponent> getValueComponents() {
                // Every editable part of the calendar plus the time field is listed, so Enter in
                // any of them inserts the clause.
                return Collections.unmodifiableList(Arrays.asList(_timestampValueCalendar.getDateTextField(),
                                                                  _timestampValueCalendar.getMonthComboBox(),
                                                                  _timestampValueCalendar.getYearSpinner().getTextField(),
                                                                  _timestampValueCalendar.getMonthTable(),
                                                                  _timestampValueMaskedTextField));
            }

            @Override
            public String getExprString() {
                Calendar calendar = _timestampValueCalendar.getCalendar();
                String text = _timestampValueMaskedTextField.getText();
                try {
                    // Parse all fields first so an invalid time leaves the calendar untouched
                    int hours = Integer.parseInt(text.substring(0, 2));
                    // For the text 13:05:09 the substrings at 0-2, 3-5 and 6-8 give 13, 5 and 9; a
                    // non-digit character in any group makes parseInt throw before any calendar
                    // field is set.
                    int minutes = Integer.parseInt(text.substring(3, 5));
                    int seconds = Integer.parseInt(text.substring(6, 8));
                    // HOUR_OF_DAY is the 24-hour field, matching the HH pattern used to fill the
                    // mask.
                    calendar.set(Calendar.HOUR_OF_DAY, hours);
                    calendar.set(Calendar.MINUTE, minutes);
                    calendar.set(Calendar.SECOND, seconds);
                } catch (NumberFormatException ignore) {
                    // Ignore...
                }
                // The date comes from the calendar widget and the time from the parsed mask; the
                // combined instant is formatted with ValueType.TIMESTAMP_FORMAT and then quoted.
                return ExpressionUtils.quoteStringValue(ValueType.TIMESTAMP_FORMAT.format(calendar.getTime()));
            }
        },

        /**
         * Relative timestamp value editor.
         */
        RELATIVE_TIMESTAMP(null) {
            // This constant has no attribute type, so it is absent from VALUE_EDITOR_MAP and is
            // reached only through the operator switch in decode.
            protected SQLAnyLabel _relativeTimestampValueTextLabel;
            protected SQLAnyIntegerSpinner _relativeTimestampValueSpinner;
            protected SQLAnyComboBox<SQLAnyTextUserData> _relativeTimestampValueUnitsComboBox;

            @Override
            public JPanel createPanel() {
                SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
                // Amounts run from 1 to Short.MAX_VALUE (32767), so zero or negative offsets
                // cannot be entered.
                _relativeTimestampValueSpinner = new SQLAnyIntegerSpinner(1, Short.MAX_VALUE);
                _relativeTimestampValueTextLabel = new SQLAnyLabel(Support.getString("SMARTFOLDEREDIT_LBCM_VALUE"));
                _relativeTimestampValueTextLabel.setLabelFor(_relativeTimestampValueSpinner);
                _relativeTimestampValueUnitsComboBox = new SQLAnyComboBox();
                // Units appear in the order RelativeTimeUnits.values() returns them, each row
                // carrying its unit as user data for getExprString.
                for (RelativeTimeUnits unit : RelativeTimeUnits.values()) {
                    _relativeTimestampValueUnitsComboBox.addItem(new SQLAnyTextUserData(unit.getLocalizedName(),
                                                                                        unit));
                }
                // The prototype display value uses the widest localized unit name, so the combo
                // box is wide enough for every unit without resizing.
                _relativeTimestampValueUnitsComboBox.setPrototypeDisplayValue(new SQLAnyTextUserData(DialogUtils.getWidestString(_relativeTimestampValueUnitsComboBox,
                                                                                                                                RelativeTimeUnits.getLocalizedNames()),
                                                                                                    null));
                panel.add(_relativeTimestampValueTextLabel,
                          0, 0, 1, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS_FIRST);
                panel.add(_relativeTimestampValueSpinner,
                          0, 1, 1, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS);
                panel.add(_relativeTimestampValueUnitsComboBox,
                          1, 1, 1, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS);
                panel.add(Box.createGlue(),
                          2, 2, 1, 1,
                          1.0, 1.0,
                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                          SQLAnyPanelConstants.INSETS_NONE);
                return panel;
            }

            @Override
            public List<JComponent> getValueComponents() {
                return Collections.unmodifiableList(Arrays.asList(_relativeTimestampValueSpinner.getTextField(),
                                                                  _relativeTimestampValueUnitsComboBox));
            }

            @Override
            public String getExprString() {
                // Count and unit character are joined and then quoted, e.g. a count of 3 with a
                // unit whose getExprChar returns c gives 3c before quoting.
                return ExpressionUtils.quoteStringValue(String.valueOf(_relativeTimestampValueSpinner.getIntValue()) +
                                                        ((RelativeTimeUnits)_relativeTimestampValueUnitsComboBox.getSelectedUserData()).getExprChar());
            }
        },

        /**
         * NULL value editor.
         */
        VE_NULL(null) {
            // Like RELATIVE_TIMESTAMP this constant has no attribute type; decode selects it for
            // the IS and IS_NOT operators.
            protected SQLAnyLabel _nullValueTextLabel;
            protected SQLAnyTextField _nullValueTextField;

            @Override
            public JPanel createPanel() {
                SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
                // The field shows the literal NULL and is read-only, since the value for IS and
                // IS_NOT never varies.
                _nullValueTextField = new SQLAnyTextField("NULL");
                _nullValueTextField.setEditable(false);
                _nullValueTextLabel = new SQLAnyLabel(Support.getString("SMARTFOLDEREDIT_LBCM_VALUE"));
                _nullValueTextLabel.setLabelFor(_nullValueTextField);
                panel.add(_nullValueTextLabel,
                          0, 0, 1, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS_FIRST);
                panel.add(_nullValueTextField,
                          0, 1, 1, 1,
                          1.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                          SQLAnyPanelConstants.INSETS);
                panel.add(Box.createGlue(),
                          0, 2, 1, 1,
                          0.0, 1.0,
                          GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                          SQLAnyPanelConstants.INSETS_NONE);
                return panel;
            }

            @Override
            public List<JComponent> getValueComponents() {
                return Collections.singletonList((JComponent)_nullValueTextField);
            }

            @Override
            public String getExprString() {
                // Returned without quoting, so the clause carries a NULL keyword rather than a
                // string value.
                return "NULL";
            }
        };

        /**
         * Filled once in the enum's static block; holds only the five constants that carry an
         * attribute type.
         */
        protected static final Map<AttributeType, ValueEditor> VALUE_EDITOR_MAP;

        /**
         * Null for RELATIVE_TIMESTAMP and VE_NULL, which decode picks by operator instead of by
         * type.
         */
        protected final AttributeType _attributeType;

        /**
         * Maps each attribute type to its value editor.
         */
        static {
            // Enum static initializers run after all constants are constructed, so values() is
            // complete at this point.
            VALUE_EDITOR_MAP = new EnumMap<>(AttributeType.class);
            for (ValueEditor valueEditor : values()) {
                // Skipping null types keeps the map keyed only by real attribute types; an EnumMap
                // also refuses null keys.
                if (valueEditor._attributeType != null) {
                    VALUE_EDITOR_MAP.put(valueEditor._attributeType, valueEditor);
                }
            }
        }

        /**
         * Returns the value editor for the specified attribute type and operator.
         *
         * @param attributeType Attribute type.
         * @param operator Operator.
         * @return Value editor.
         */
        public static ValueEditor decode(AttributeType attributeType, Operator operator) {
            // Operator takes priority over attribute type: a TIMESTAMP attribute with IN_THE_NEXT
            // gets RELATIVE_TIMESTAMP, while with an operator not listed here it gets TIMESTAMP
            // from the map. A null operator makes the switch throw, so callers check for null
            // first.
            switch (operator) {
                case IN_THE_PREVIOUS:
                case IN_THE_NEXT:
                    return RELATIVE_TIMESTAMP;

                case IS:
                case IS_NOT:
                    return VE_NULL;
            }

            // Reached for every operator not named above; the lookup then depends on the attribute
            // type alone.
            return VALUE_EDITOR_MAP.get(attributeType);
        }

        /**
         * Creates a value editor panel.
         *
         * @return Value editor panel.
         */
        public abstract JPanel createPanel();

        /**
         * Returns the value editor components.
         *
         * @return Value editor components.
         */
        public abstract List<JComponent> getValueComponents();

        /**
         * Returns the expression string representing the value editor.
         *
         * @return Expression string.
         */
        public abstract String getExprString();

        /**
         * Constructor.
         *
         * @param attributeType Attribute type associated with the value editor.
         */
        private ValueEditor(AttributeType attributeType) {
            _attributeType = attributeType;
        }

        /**
         * Populates the enumeration value list.
         *
         * @param enumerationValues Enumeration values.
         */
        public void setEnumerationValues(List<EnumerationValue> enumerationValues) {
            // Only ENUMERATION overrides this, and _showValueCard calls it only for that constant,
            // so the other constants do not reach this throw there.
            throw new UnsupportedOperationException("setEnumerationValues() only supported for ENUMERATION value editor");
        }
    }

    /**
     * Timestamp value editor mask format.
     */
    protected static final DateFormat MASK_TIMESTAMP_FORMAT = new SimpleDateFormat("HH:mm:ss");

    /**
     * Holds FolderEditorChangeListener registrations, which are notified on every change to the
     * expression text.
     */
    protected EventListenerList _listeners = new EventListenerList();
    protected SQLAnyLabel _expressionTextLabel;
    protected SQLAnyEditor _expressionEditor;
    protected SQLAnyLabel _attributeTextLabel;
    protected SQLAnyList<SQLAnyTextUserData> _attributeList;
    protected SQLAnyLabel _operatorTextLabel;
    protected SQLAnyList<SQLAnyTextUserData> _operatorList;
    protected CardLayout _valueCardLayout;
    protected JPanel _valueCards;
    /**
     * Every widget from every value card, collected in _init; used to bind and unbind Enter and to
     * recognize Enter actions in actionPerformed.
     */
    protected List<JComponent> _valueComponents;
    /**
     * Per-instance snapshot of each ValueEditor constant's widget fields, keyed by reflected
     * Field, put back into the shared constant before it is used.
     */
    protected Map<ValueEditor, Map<Field, Object>> _valueEditorWidgets;
    protected SybButton _insertButton;
    protected SybButton _andButton;
    protected SybButton _orButton;
    protected SybButton _notButton;
    protected SybButton _parenthesesButton;
    protected Window _parentWindow;
    protected SADatabase _database;
    protected Folder.ObjectType _objectType;
    /**
     * These guard flags make valueChanged return early while a list is refilled or a selection is
     * restored, so those programmatic changes do not cascade into further refills.
     */
    protected boolean _isPopulatingAttributes;
    protected boolean _isPopulatingOperators;
    protected boolean _isRestoringAttributeSelection;
    protected boolean _isRestoringOperatorSelection;
    /**
     * Last non-empty selection in each list, put back when the user's action would leave the list
     * with no selection.
     */
    protected int _currentAttributeSelectionIndex;
    protected int _currentOperatorSelectionIndex;
    /**
     * Makes destroy return early on any call after the first.
     */
    protected boolean _isDestroyed;

    /**
     * Constructor.
     */
    public SmartFolderEditor() {
        super(SQLAnyPanelConstants.INSETS_NONE);
        // All widgets exist after construction, but the lists stay empty until one of the populate
        // methods is called.
        _init();
    }

    /**
     * Initializes the folder editor GUI components.
     */
    protected void _init() {
        SQLAnyGridBagPanel attributePanel;
        Insets insets;
        SQLAnyGridBagPanel operatorPanel;
        JPanel cardPanel;
        Dimension prototypeViewSize;
        Dimension timestampCardSize;
        JPanel timestampCard = null;

        // Build "Expression" panel...
        _expressionEditor = new SQLAnyEditor();
        _expressionTextLabel = new SQLAnyLabel(Support.getString("SMARTFOLDEREDIT_LBCM_EXPRESSION"));
        _expressionTextLabel.setLabelFor(_expressionEditor);
        // A grid width of 0 equals GridBagConstraints.REMAINDER, so the label and editor span
        // every column of the panel.
        add(_expressionTextLabel,
            0, 0, 0, 1,
            0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            SQLAnyPanelConstants.INSETS_FIRST);
        // Weighty 0.5 gives the editor half of any extra height; the row 2 panels below take the
        // other half.
        add(_expressionEditor.getScrollPane(),
            0, 1, 0, 1,
            1.0, 0.5,
            GridBagConstraints.WEST, GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS);

        // Build "Attribute" panel...
        attributePanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        _attributeList = new SQLAnyList();
        // A separate selection model is installed before the selection mode is set, so the mode
        // applies to the new model.
        _attributeList.setSelectionModel(new SybListSelectionModel());
        _attributeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _attributeTextLabel = new SQLAnyLabel(Support.getString("SMARTFOLDEREDIT_LBCM_ATTRIBUTE"));
        _attributeTextLabel.setLabelFor(_attributeList);
        attributePanel.add(_attributeTextLabel,
                           0, 0, 1, 1,
                           0.0, 0.0,
                           GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS_FIRST);
        // The scroll pane spans to the last row so the list takes the full height of the lower
        // area.
        attributePanel.add(_attributeList.getScrollPane(),
                           0, 1, 1, GridBagConstraints.REMAINDER,
                           1.0, 1.0,
                           GridBagConstraints.WEST, GridBagConstraints.BOTH,
                           SQLAnyPanelConstants.INSETS);

        // Column 0 of row 2; the attribute, operator and value panels share this row, with the
        // button column to their right.
        add(attributePanel,
            0, 2, 1, GridBagConstraints.REMAINDER,
            0.5, 0.5,
            GridBagConstraints.WEST, GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS_NONE);

        // Build "Operator" panel...
        operatorPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        _operatorList = new SQLAnyList();
        _operatorList.setSelectionModel(new SybListSelectionModel());
        _operatorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Sized for the widest operator text and the largest operator count of any attribute type,
        // so the list never needs to grow when another attribute is picked. This call also sets
        // the list's prototype cell value.
        prototypeViewSize = _calculateListSize(_operatorList,
                                               DialogUtils.getWidestString(_operatorList, Operator.getExprStrings()),
                                               AttributeType.getMaxOperators());

        _operatorTextLabel = new SQLAnyLabel(Support.getString("SMARTFOLDEREDIT_LBCM_OPERATOR"));
        _operatorTextLabel.setLabelFor(_operatorList);
        operatorPanel.add(_operatorTextLabel,
                          0, 0, 1, 1,
                          0.0, 0.0,
                          GridBagConstraints.WEST, GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS_FIRST);
        operatorPanel.add(_operatorList.getScrollPane(),
                          0, 1, 1, GridBagConstraints.REMAINDER,
                          0.0, 1.0,
                          GridBagConstraints.WEST, GridBagConstraints.BOTH,
                          SQLAnyPanelConstants.INSETS);

        // Weightx 0.0 keeps the operator column at its computed width while the attribute and
        // value columns share spare width.
        add(operatorPanel,
            1, 2, 1, GridBagConstraints.REMAINDER,
            0.0, 0.5,
            GridBagConstraints.WEST, GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS_NONE);

        // Build "Value" panel...
        _valueCardLayout = new CardLayout();
        _valueCards = new JPanel(_valueCardLayout);
        _valueComponents = new ArrayList<>();
        // EnumMap keeps the snapshots keyed by ValueEditor constant, one entry per constant.
        _valueEditorWidgets = new EnumMap<>(ValueEditor.class);
        // Every editor builds its panel exactly once, here. Each enum constant is a single shared
        // instance, so its fields point to the widgets of the last editor built. Each
        // SmartFolderEditor keeps its own widgets and puts them back into the constant before
        // using it.
        for (ValueEditor valueEditor : ValueEditor.values()) {
            // createPanel stores freshly built widgets into the constant's fields, so the snapshot
            // is taken right after, before another SmartFolderEditor can build and store its own.
            cardPanel = valueEditor.createPanel();
            _valueEditorWidgets.put(valueEditor, _saveEditorWidgets(valueEditor));
            // The TIMESTAMP card is kept aside because its preferred size later sets the size of
            // the attribute list, the value area and the editor's height.
            if (valueEditor == ValueEditor.TIMESTAMP) {
                timestampCard = cardPanel;
            }
            // Cards are named by the constant's name(), which _showValueCard passes to
            // CardLayout.show.
            _valueCards.add(cardPanel, valueEditor.name());
            // Widgets are gathered from the constant while it still holds this editor's freshly
            // built ones.
            _valueComponents.addAll(valueEditor.getValueComponents());
        }
        add(_valueCards,
            2, 2, 1, GridBagConstraints.REMAINDER,
            0.5, 0.5,
            GridBagConstraints.WEST, GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS_NONE);

        // Build control panel...
        _insertButton = new SybButton(Support.getString("SMARTFOLDEREDIT_BTTN_INSERT"));
        _andButton = new SybButton(Support.getString("SMARTFOLDEREDIT_BTTN_AND"));
        _orButton = new SybButton(Support.getString("SMARTFOLDEREDIT_BTTN_OR"));
        _notButton = new SybButton(Support.getString("SMARTFOLDEREDIT_BTTN_NOT"));
        _parenthesesButton = new SybButton(Support.getString("SMARTFOLDEREDIT_BTTN_PARENTHESES"));

        // Only the top inset is used: it equals the operator label's height, so the spacer below
        // it pushes the Insert button level with the tops of the lists.
        insets = new Insets(_operatorTextLabel.getPreferredSize().height, 0, 0, 0);
        add(Box.createRigidArea(new Dimension(1, insets.top)),
            3, 2, 1, 1,
            0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            SQLAnyPanelConstants.INSETS_FIRST);

        add(_insertButton,
            3, 3, 1, 1,
            0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
            SQLAnyPanelConstants.INSETS);

        // Glue with weighty 0.5 separates Insert from the logical-operator buttons and absorbs
        // spare height in the button column.
        add(Box.createGlue(),
            3, 4, 1, 1,
            0.0, 0.5,
            GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
            SQLAnyPanelConstants.INSETS_NONE);

        add(_andButton,
            3, 5, 1, 1,
            0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
            SQLAnyPanelConstants.INSETS_LAST);

        add(_orButton,
            3, 6, 1, 1,
            0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
            SQLAnyPanelConstants.INSETS_LAST);

        add(_notButton,
            3, 7, 1, 1,
            0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
            SQLAnyPanelConstants.INSETS_LAST);

        add(_parenthesesButton,
            3, 8, 1, 1,
            0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
            SQLAnyPanelConstants.INSETS_LAST);

        // Set the size...
        timestampCardSize = timestampCard.getPreferredSize();

        // Sizes derive from the TIMESTAMP card, e.g. a 300x250 card gives a 750x250 editor and a
        // 300x250 attribute list and value area; each size is pinned as minimum, preferred and
        // maximum.
        _setComponentSize(_expressionEditor.getScrollPane(),
                          new Dimension(750, timestampCardSize.height));
        _setComponentSize(_attributeList.getScrollPane(),
                          new Dimension(timestampCardSize.width, timestampCardSize.height));
        _setComponentSize(_operatorList.getScrollPane(), prototypeViewSize);
        _setComponentSize(_valueCards,
                          new Dimension(timestampCardSize.width, timestampCardSize.height));

        // Add listeners...
        _expressionEditor.getDocument().addDocumentListener(this);
        _attributeList.addListSelectionListener(this);
        _operatorList.addListSelectionListener(this);
        // Enter in any value widget, while it has focus, sends an action event to actionPerformed,
        // which inserts the current clause.
        for (JComponent component : _valueComponents) {
            component.registerKeyboardAction(this,
                                             KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                             JComponent.WHEN_FOCUSED);
        }
        // The same actionPerformed handles all five buttons and tells them apart by event source.
        _insertButton.addActionListener(this);
        _andButton.addActionListener(this);
        _orButton.addActionListener(this);
        _notButton.addActionListener(this);
        _parenthesesButton.addActionListener(this);
    }

    /**
     * Internal method to calculate the size of the specified list for the
     * specified prototype value and number of visible rows.
     *
     * @param list List.
     * @param prototypeValue Prototype value for the list.
     * @param visibleRowCount Number of visible rows.
     * @return Size of the list.
     */
    protected static Dimension _calculateListSize(SQLAnyList<SQLAnyTextUserData> list,
                                                 String prototypeValue,
                                                 int visibleRowCount) {
        // JList.setPrototypeCellValue computes the fixed cell width and height, so it must run
        // before the viewport size and getFixedCellHeight are read below.
        JScrollPane scrollPane = list.getScrollPane();
        Insets scrollPaneInsets = scrollPane.getInsets();
        Insets borderInsets = scrollPane.getBorder().getBorderInsets(list);
        list.setPrototypeCellValue(new SQLAnyTextUserData(prototypeValue, null));
        int width = list.getPreferredScrollableViewportSize().width +
                    scrollPaneInsets.left +
                    scrollPaneInsets.right +
                    borderInsets.left +
                    borderInsets.right;
        // E.g. 8 rows of 16 pixels with scroll pane insets and border insets of 1 on each side
        // give 8*16 + 4 = 132 pixels.
        int height = (visibleRowCount * list.getFixedCellHeight()) +
                     scrollPaneInsets.top +
                     scrollPaneInsets.bottom +
                     borderInsets.top +
                     borderInsets.bottom;
        return new Dimension(width, height);
    }

    /**
     * Internal method to set the size of the specified component.
     *
     * @param component Component.
     * @param size Size of the component.
     */
    protected static void _setComponentSize(Component component,
                                            Dimension size) {
        // Setting all three to the same size leaves the layout no smaller minimum or larger
        // maximum to fall back on.
        component.setMinimumSize(size);
        component.setPreferredSize(size);
        component.setMaximumSize(size);
    }

    /**
     * Internal method to return the widgets the specified value editor currently holds.
     *
     * @param valueEditor Value editor.
     * @return Widgets by field.
     */
    private static Map<Field, Object> _saveEditorWidgets(ValueEditor valueEditor) {
        Map<Field, Object> widgets = new HashMap<>();
        try {
            // getClass() on a constant with a body returns that body's anonymous class, so only
            // the widget fields declared there are read; _attributeType, declared on ValueEditor
            // itself, is not included.
            for (Field field : valueEditor.getClass().getDeclaredFields()) {
                // Synthetic and static fields are skipped so only the constant's own widget
                // references are captured.
                if (!field.isSynthetic() && !Modifier.isStatic(field.getModifiers())) {
                    // The Field objects made accessible here are the same ones stored as keys,
                    // which lets _restoreEditorWidgets set them without calling setAccessible
                    // again.
                    field.setAccessible(true);
                    widgets.put(field, field.get(valueEditor));
                }
            }
        } catch (IllegalAccessException exc) {
            // Rethrown unchecked because the panel cannot be built without a complete snapshot.
            throw new IllegalStateException(exc);
        }
        return widgets;
    }

    /**
     * Internal method to put the specified widgets back into the value editor.
     *
     * @param valueEditor Value editor.
     * @param widgets Widgets by field.
     */
    private static void _restoreEditorWidgets(ValueEditor valueEditor, Map<Field, Object> widgets) {
        try {
            for (Map.Entry<Field, Object> entry : widgets.entrySet()) {
                // Writes this editor's widgets back into the shared constant, replacing whatever
                // another SmartFolderEditor last stored there.
                entry.getKey().set(valueEditor, entry.getValue());
            }
        } catch (IllegalAccessException exc) {
            throw new IllegalStateException(exc);
        }
    }

    /**
     * Disposes of this object.
     */
    public void destroy() {
        if (_isDestroyed) {
            return;
        }

        // Remove listeners...
        _expressionEditor.getDocument().removeDocumentListener(SmartFolderEditor.this);
        // Listeners are removed before any field is nulled, since removal needs the live widgets.
        _attributeList.removeListSelectionListener(SmartFolderEditor.this);
        _operatorList.removeListSelectionListener(SmartFolderEditor.this);
        for (JComponent component : _valueComponents) {
            // Unbinds the Enter key that _init registered on every value widget.
            component.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        }
        _insertButton.removeActionListener(this);
        _andButton.removeActionListener(this);
        _orButton.removeActionListener(this);
        _notButton.removeActionListener(this);
        _parenthesesButton.removeActionListener(this);

        // Release and clear references...
        if (_attributeList != null) {
            _attributeList.destroy();
        }
        if (_operatorList != null) {
            _operatorList.destroy();
        }
        // After this the editor must not be used again: nearly every method dereferences fields
        // cleared here.
        _listeners = null;
        _expressionTextLabel = null;
        _expressionEditor = null;
        _attributeTextLabel = null;
        _attributeList = null;
        _operatorTextLabel = null;
        _operatorList = null;
        _valueCardLayout = null;
        _valueCards = null;
        _valueComponents = null;
        _valueEditorWidgets = null;
        _insertButton = null;
        _andButton = null;
        _orButton = null;
        _notButton = null;
        _parenthesesButton = null;
        _parentWindow = null;
        _database = null;
        _objectType = null;

        // Remove all GUI components (clears references down the GUI hierarchy)...
        DialogUtils.removeComponents(this);

        // Set last, so a later call to destroy returns at the guard above.
        _isDestroyed = true;
    }

    /**
     * Getter method of the parent window for this object.
     *
     * @return Parent window for this object.
     */
    public Window getParentWindow() {
        return _parentWindow;
    }

    /**
     * Setter method of the parent window for this object.
     *
     * @param parentWindow Parent window for this object.
     */
    public void setParentWindow(Window parentWindow) {
        _parentWindow = parentWindow;
    }

    /**
     * Returns the expression text currenty being edited.
     *
     * @return Expression text.
     */
    public String getExpressionText() {
        // Reads the live editor text, whatever its state, without parsing it; call verify to check
        // it.
        return _expressionEditor.getText();
    }

    /**
     * Populates the folder editor with defaults for the specified folder parent
     * type.
     *
     * @param database Database.
     * @param objectType Folder object type.
     */
    public void populate(SADatabase database,
                         Folder.ObjectType objectType) {
        // The database and object type are stored before _populate, which reads _objectType for
        // the highlighter and attribute list; a null text starts the editor empty.
        _database = database;
        _objectType = objectType;
        _populate(null);
    }

    /**
     * Populates the folder editor from the specified user-defined folder.
     *
     * @param folder Folder whose user-defined folder is to be edited.
     */
    public void populate(Folder folder) {
        UserFolder userFolder = folder.getUserFolder();
        // The database comes from the folder's database wrapper, while the object type and
        // starting text come from its user folder.
        _database = folder.getDatabaseTC().getDatabase();
        _objectType = userFolder.getObjectType();
        _populate(userFolder.getExpressionText());
    }

    /**
     * Verifies the current expression text to ensure it is a valid SmartFolder
     * expression.
     *
     * @param parent Parent window for dialogs.
     * @return true if verification is OK, false otherwise.
     */
    public boolean verify(Window parent) {
        try {
            // Only the exception matters here; the parsed expression is discarded.
            FolderExpressionParser.getExpression(_expressionEditor.getText(), _objectType);
        } catch (ParseException exc) {
            Support.showError(parent,
                              Support.getString("SMARTFOLDEREDIT_ERRM_INVALID_EXPRESSION") + "\n" +
                              "\n" +
                              ExpressionUtils.getLocalizedMessage(exc));
            // Focus goes back to the editor so the selection made below is visible.
            _expressionEditor.requestFocusInWindow();

            // Select the token causing the problem in the expression editor...
            Token errorToken;
            // With specialConstructor set, the exception's currentToken is the last token read
            // successfully and its next field is the token that failed; otherwise currentToken
            // itself is used when present.
            if (exc.specialConstructor) {
                errorToken = exc.currentToken.next;
            } else if (exc.currentToken != null) {
                errorToken = exc.currentToken;
            } else {
                errorToken = null;
            }
            if (errorToken != null) {
                int beginLineNo = errorToken.beginLine;
                // Token columns are 1-based, so subtracting 1 makes them zero-based for getOffset.
                int beginColNo = errorToken.beginColumn - 1;
                int endLineNo = errorToken.endLine;
                int endColNo = errorToken.endColumn - 1;
                int startOffset = _expressionEditor.getOffset(beginLineNo, beginColNo);
                int endOffset = _expressionEditor.getOffset(endLineNo, endColNo);
                try {
                    // Token kind 0 is the end of the input
                    if (errorToken.kind == 0) {
                        // At end of input there is no text to select, so the caret goes one past
                        // the start offset, clamped to the document length.
                        _expressionEditor.setCaretPosition(Math.min(startOffset + 1, _expressionEditor.getDocument().getLength()));
                    } else {
                        char start = _expressionEditor.getText(startOffset, 1).charAt(0);
                        char end = _expressionEditor.getText(endOffset, 1).charAt(0);
                        // A quoted token spanning columns 5 to 9 becomes zero-based 4 to 8;
                        // dropping the quotes leaves 5 to 7, so only the text inside the quotes
                        // gets selected.
                        if ((start == '\'') && (end == '\'')) {
                            startOffset++;
                            endOffset--;
                        }
                        // endColumn is inclusive, so end + 1 makes the selection cover the token's
                        // last character.
                        _expressionEditor.select(startOffset, endOffset + 1);
                    }
                } catch (BadLocationException ignore) {
                    // Ignore...
                }
            }

            // Reached after the error dialog has been shown and the failing token highlighted.
            return false;
        }

        return true;
    }

    /**
     * Adds a change listener to the list of listeners.
     *
     * @param listener Listener to add to the list of listeners.
     */
    public void addFolderChangeListener(FolderEditorChangeListener listener) {
        _listeners.add(FolderEditorChangeListener.class, listener);
    }

    /**
     * Removes a change listener from the list of listeners.
     *
     * @param listener Listener to remove from the list of listeners.
     */
    public void removeFolderChangeListener(FolderEditorChangeListener listener) {
        _listeners.remove(FolderEditorChangeListener.class, listener);
    }

    /**
     * Internal method which fires the folder changed event to all registered
     * listeners.
     */
    protected void _fireFolderChanged() {
        // The "listener list" is an array of (class, instance) tuples.
        // The list of "listener classes" is always a set of classes
        // that are overridden from "EventListener"...
        Object[] listeners = _listeners.getListenerList();
        FolderEditorChangeEvent event = null;
        // Entries come in class/listener pairs, so stepping back by two from the last pair visits
        // listeners in reverse registration order.
        for (int index = listeners.length - 2; index >= 0; index -= 2) {
            if (listeners[index] == FolderEditorChangeListener.class) {
                // One event object is created lazily and shared by every listener; none is made
                // when no listener is registered.
                if (event == null) {
                    event = new FolderEditorChangeEvent(this);
                }
                ((FolderEditorChangeListener)listeners[index + 1]).valueChanged(event);
            }
        }
    }

    /**
     * Notifies the editor that attributes have changed.
     *
     * @param e Document event.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        // All three document callbacks fire the same change event, so any text edit, including
        // setText in _populate, notifies listeners.
        _fireFolderChanged();
    }

    /**
     * Notifies the editor that attributes have been added.
     *
     * @param e Document event.
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        _fireFolderChanged();
    }

    /**
     * Notifies the editor that attributes have been removed.
     *
     * @param e Document event.
     */
    @Override
    public void removeUpdate(DocumentEvent e) {
        _fireFolderChanged();
    }

    /**
     * Notifies the editor that the selected value has changed.
     *
     * @param e List selection event.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        Object source = e.getSource();
        if (source == _attributeList) {
            // Adjusting events and events caused by the guard flags are ignored, leaving only
            // settled user selections.
            if (e.getValueIsAdjusting() ||
                _isPopulatingAttributes ||
                _isRestoringAttributeSelection) {
                // When re-populating the list, the list selection is always 
                // first reset to -1, which causes the eventing mechanism to
                // reset the selection to the specified index, which causes
                // re-populating of the operators which gets ugly...
                return;
            }
            int index = _attributeList.getSelectedIndex();
            if (index != -1) {
                // Remembered so a later empty selection can be undone by the branch below.
                _currentAttributeSelectionIndex = index;
                // Operators are refilled before the card is shown, because the card depends on
                // both the new attribute and the operator chosen for it.
                _populateOperators();
                _showValueCard();
            } else {
                // Empty list selection not allowed, restore previous selection...
                try {
                    // The flag makes the nested valueChanged call caused by setSelectedIndex
                    // return early; finally clears it even if that call throws.
                    _isRestoringAttributeSelection = true;
                    _attributeList.setSelectedIndex(_currentAttributeSelectionIndex);
                } finally {
                    _isRestoringAttributeSelection = false;
                }
            }
        } else if (source == _operatorList) {
            if (e.getValueIsAdjusting() ||
                _isPopulatingOperators ||
                _isRestoringOperatorSelection) {
                // When re-populating the list, the list selection is always 
                // first reset to -1, which causes the eventing mechanism to
                // reset the selection to the specified index, which causes
                // re-populating of the operator value editors which gets ugly...
                return;
            }
            int index = _operatorList.getSelectedIndex();
            if (index != -1) {
                _currentOperatorSelectionIndex = index;
                // Only the value card changes; the operator list itself is left as it is.
                _showValueCard();
            } else {
                // Empty list selection not allowed, restore previous selection...
                try {
                    _isRestoringOperatorSelection = true;
                    _operatorList.setSelectedIndex(_currentOperatorSelectionIndex);
                } finally {
                    _isRestoringOperatorSelection = false;
                }
            }
        }
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e Action event.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // Value widgets are checked first: an Enter key action from any of them inserts the
        // clause, just as the Insert button does.
        if ((source instanceof JComponent) &&
            (_valueComponents.contains(source))) {
            _insertExpression();
        } else if (source == _insertButton) {
            _insertExpression();
        } else if (source == _andButton) {
            // Each logical operator starts on a new line and is followed by a space, replacing any
            // selected text.
            _expressionEditor.replaceSelection("\n" + LogicalOperator.AND.getExprString() + ' ');
        } else if (source == _orButton) {
            _expressionEditor.replaceSelection("\n" + LogicalOperator.OR.getExprString() + ' ');
        } else if (source == _notButton) {
            _expressionEditor.replaceSelection(LogicalOperator.NOT.getExprString() + " (  )");
            // After NOT (  ) is inserted the caret sits after the closing parenthesis; moving back
            // two puts it between the two spaces, ready for the inner clause.
            _expressionEditor.setCaretPosition(_expressionEditor.getCaretPosition() - 2);
        } else if (source == _parenthesesButton) {
            _expressionEditor.replaceSelection("(  )");
            _expressionEditor.setCaretPosition(_expressionEditor.getCaretPosition() - 2);
        }

        // Focus returns to the editor after every action, including those from value widgets.
        _expressionEditor.requestFocusInWindow();
    }

    /**
     * Internal method to populate the editor with defaults for the specified
     * folder parent type and optionally the specified existing expression.
     *
     * @param expressionText Expression text, or null for defaults.
     */
    protected void _populate(String expressionText) {
        // The editor's highlighter comes from the object type, so _objectType must be set before
        // this runs.
        _expressionEditor.setEditorType(_objectType.getHighlighter());
        _expressionEditor.setText((expressionText != null) ? expressionText : "");
        // Attributes go first, since operators come from the selected attribute's type;
        // _populateOperators is called directly because the populating flag stops valueChanged
        // from doing it.
        _populateAttributes();
        _populateOperators();
        // The card is chosen last, once both lists have a selection.
        _showValueCard();
    }

    /**
     * Internal method to populate the attribute list.
     */
    protected void _populateAttributes() {
        try {
            _isPopulatingAttributes = true;
            _attributeList.clear();
            // Attributes appear in the iteration order of the object type's attribute map.
            for (Attribute attribute : _objectType.getAttributes().values()) {
                _attributeList.addItem(new SQLAnyTextUserData(attribute.getLocalizedName(),
                                                              attribute));
            }
            // The first attribute is selected; the populating flag keeps this from triggering an
            // operator refill through valueChanged.
            _attributeList.setSelectedIndex(0);
        } finally {
            _isPopulatingAttributes = false;
        }
    }

    /**
     * Internal method to populate the operator list.
     */
    protected void _populateOperators() {
        // Nothing happens when no attribute is selected, e.g. when the attribute list is empty.
        Attribute attribute = _getSelectedAttribute();
        if (attribute == null) {
            return;
        }

        try {
            _isPopulatingOperators = true;
            // Read before clear() so the chosen operator can be carried over to the new list.
            Operator lastOperator = _getSelectedOperator(true);
            _operatorList.clear();
            for (Operator operator : attribute.getAttributeType().getOperators()) {
                _operatorList.addItem(new SQLAnyTextUserData(operator.getExprString(),
                                                             operator));
            }
            if (lastOperator != null) {
                int isize = _operatorList.getItemCount();
                for (int i = 0; i < isize; i++) {
                    // Identity comparison works because operators are enum constants; switching
                    // between attributes whose types both offer the same operator keeps it
                    // selected, otherwise index 0 is chosen below.
                    if (_operatorList.getUserDataAt(i) == lastOperator) {
                        _operatorList.setSelectedIndex(i);
                        // Returning inside try still runs the finally block, so the flag is always
                        // cleared.
                        return;
                    }
                }
            }
            _operatorList.setSelectedIndex(0);
        } finally {
            _isPopulatingOperators = false;
        }
    }

    /**
     * Internal method to show the value edit card for the currently selected
     * attribute and operator.
     */
    protected void _showValueCard() {
        // Both a selected attribute and a selected operator are needed to pick a card; otherwise
        // the shown card stays as it was.
        Attribute attribute = _getSelectedAttribute();
        Operator operator = _getSelectedOperator(false);
        if ((attribute == null) ||
            (operator == null)) {
            return;
        }

        ValueEditor valueEditor = ValueEditor.decode(attribute.getAttributeType(), operator);
        // The shared constant gets this editor's widgets back before any of them is touched.
        _restoreEditorWidgets(valueEditor, _valueEditorWidgets.get(valueEditor));
        if (valueEditor == ValueEditor.ENUMERATION) {
            // The enumeration list is refilled from the selected attribute every time this card is
            // shown.
            valueEditor.setEnumerationValues(attribute.getEnumerationValues());
        }
        // Shows the card registered under the constant's name in _init.
        _valueCardLayout.show(_valueCards, valueEditor.name());
    }

    /**
     * Internal method which inserts the current expression into the expression
     * editor at the current position.
     */
    protected void _insertExpression() {
        Attribute attribute = _getSelectedAttribute();
        Operator operator = _getSelectedOperator(false);
        if ((attribute == null) ||
            (operator == null)) {
            return;
        }

        ValueEditor valueEditor = ValueEditor.decode(attribute.getAttributeType(), operator);
        // Restoring here matters because another SmartFolderEditor may have stored its own widgets
        // in the constant since this card was shown.
        _restoreEditorWidgets(valueEditor, _valueEditorWidgets.get(valueEditor));
        // E.g. attribute text A, operator text op and a number value 42 give A op 42 followed by a
        // space, replacing the current selection; the trailing space separates the clause from
        // what is typed next.
        String operatorStr = ' ' + operator.getExprString() + ' ';
        String valueStr = valueEditor.getExprString() + ' ';
        _expressionEditor.replaceSelection(attribute.getExprString() + operatorStr + valueStr);
    }

    /**
     * Internal method to return the selected attribute.
     *
     * @return Selected attribute, or null.
     */
    protected Attribute _getSelectedAttribute() {
        int index = _attributeList.getSelectedIndex();
        if (index == -1) {
            return null;
        }
        // The attribute is the user data stored with each row by _populateAttributes.
        return (Attribute)_attributeList.getUserDataAt(index);
    }

    /**
     * Internal method to return the selected operator.
     *
     * @param ignored Unused.
     * @return Selected operator, or null.
     */
    protected Operator _getSelectedOperator(boolean ignored) {
        int index = _operatorList.getSelectedIndex();
        if (index == -1) {
            return null;
        }
        // The operator is the user data stored with each row by _populateOperators.
        return (Operator)_operatorList.getUserDataAt(index);
    }
}
