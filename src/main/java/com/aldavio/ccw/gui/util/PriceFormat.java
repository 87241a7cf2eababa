package com.aldavio.ccw.gui.util;

import com.brirador.base.TickRuleFactory;
import com.brirador.utils.Fields;
import com.aldavio.utils.format.price.FractionalPriceFormatter;
import com.aldavio.utils.format.price.IPriceFormatter;
import com.aldavio.utils.format.price.PriceFormatType;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import org.apache.commons.lang.StringUtils;

/**
 * PriceFormat is a formatter for the prices. In addition to the standard 
 * features of the decimal formatter (see DecimalFormat), this formatter can
 * format prices in fractional or integer style.
 */
public class PriceFormat extends NumberFormat
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * DECIMAL uses the DecimalFormat, FRACTIONAL uses the fractional price formatter, and INTEGER
	 * rounds to a whole number before decimal formatting.
	 */
	public static enum PriceFormattingStyle	{DECIMAL, FRACTIONAL, INTEGER};
	
	private static final IPriceFormatter formatter = FractionalPriceFormatter.getInstance();
	private PriceFormattingStyle style = PriceFormattingStyle.DECIMAL;
	private PriceFormatParameters formatParams = PriceFormatParameters.DECIMAL_FORMAT_PARAMS;
	private DecimalFormat decimalFormat = new DecimalFormat();
	private boolean isNegativeNumbersAllowed = false;
	
	public PriceFormat()
	{
		decimalFormat.setGroupingUsed(true);
		// 309 integer digits are enough for the largest double, so large prices are never cut
		// short.
		decimalFormat.setMaximumIntegerDigits(309);
        decimalFormat.setMinimumIntegerDigits(1);
        decimalFormat.setMinimumFractionDigits(0);
        // Up to 8 fraction digits are shown, for example 1.123456789 formats as 1.12345679.
        decimalFormat.setMaximumFractionDigits(8);        
	}
	
	/**
	 * Parses value from text.
	 * 
	 * @param source
	 *            the string to be parsed
	 * @exception ParseException
	 *                if the beginning of the specified string cannot be parsed.
	 */
	@Override
	public Number parse(String source) throws ParseException
	{
		// Blank input gives null here, whereas the two-argument parse gives 0 for it.
		if(source == null || StringUtils.isBlank(source)) return null;
		
		source = source.trim();
		
		if(!isNegativeNumbersAllowed && source.startsWith("-"))
		{
			String msg = "Negative numbers are not supported.";
			throw new ParseException(msg, 0);
		}

		ParsePosition parsePosition = new ParsePosition(0);
		Number result = parse(source, parsePosition);
		
		// Index 0 after parsing means nothing was consumed, whether the negative check or the
		// formatter rejected it.
		if (parsePosition.getIndex() == 0)
		{
			String msg = "Unparseable number: \"" + source + "\"";
			
			if(style == PriceFormattingStyle.FRACTIONAL)
			{
				msg += " for Base '"+formatParams.getBase()+"' and format type '"+formatParams.getPriceFormatType()+"'";
			}
			
            throw new ParseException(msg, parsePosition.getErrorIndex());
        }
		
		return result;
    }

	/**
	 * Parses text from the beginning of the given string to produce a number. 
	 * The method may not use the entire text of the given string.
	 * <p>
	 * See the java.text.NumberFormat.parse(String, ParsePosition) method for 
	 * more information on number parsing.
	 *
	 * @param source A <tt>String</tt>, part of which should be parsed.
	 * @param pos A <tt>ParsePosition</tt> object with index and error
	 *            index information as described above.
	 * @return A <tt>Number</tt> parsed from the string.  In case of
	 *         error, returns null.
	 * 
	 * @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition)
	 */
	@Override
	public Number parse(String source, ParsePosition pos)
	{
		if(StringUtils.isBlank(source))
		{
			// Blank input is treated as parsed zero; setting the index to 1 keeps callers that
			// check for index 0 from treating it as an error.
			pos.setIndex(1);
			return 0d;
		}
		
		source = source.trim();
		
		if(!isNegativeNumbersAllowed && source.startsWith("-"))
		{
			pos.setErrorIndex(0);
			pos.setIndex(0);
			return null;
		}
		
		if(style == PriceFormattingStyle.FRACTIONAL)
		{
			try
			{
				// The index is set to the full length before parsing, because the fractional
				// formatter consumes the whole string or throws.
				pos.setIndex(source.length());
				
				return formatter.parsePrice(source, 
						formatParams.getBase(), 
						formatParams.getTickSize(), 
						formatParams.getPriceFormatType(),
						formatParams.getRoundingDigits());
			}
			catch (Exception e)
			{
				pos.setErrorIndex(0);
				pos.setIndex(0);
				return null;
			}
		}
		else
		{
			Number n = decimalFormat.parse(source, pos);
			if(n == null) return null; 
			// INTEGER style rounds half up, so 2.5 parses as 3.0, and the result is always a
			// Double.
			return (double)(style == PriceFormattingStyle.INTEGER ? Math.round(n.doubleValue()) : n.doubleValue());
		}
	}

	
	/**
	 * Formats a number and adds the resulting text to the given string buffer.
	 * <p>
	 * See the java.text.NumberFormat.format(double, StringBuffer, FieldPosition) 
	 * method for more information on number formatting.
	 * 
	 * @param number The number to format.
	 * @param result The StringBuffer to which the formatted text is to be
	 *               appended.
	 * @return The value passed in as <code>result</code>.
	 */
	@Override
	public StringBuffer format(Object number, StringBuffer result, FieldPosition fieldPosition)
	{
		// A null number formats as zero instead of failing.
		Object obj = (number == null) ? 0d : number;
		return super.format(obj, result, fieldPosition);
	}

	/**
	 * Formats a long number by converting it to a double value and
	 * formatting that.
	 * 
	 * @param number The number to format.
	 * @param result The StringBuffer to which the formatted text is to be
	 *               appended.
	 * @return A reference to 'result'.
	 * 
	 * @see java.text.DecimalFormat#format(long,java.lang.StringBuffer,
	 *      java.text.FieldPosition)
	 */
	@Override
	public StringBuffer format(long number, StringBuffer result, FieldPosition fieldPosition)
	{
		return format(Long.valueOf(number).doubleValue(), result, fieldPosition);
	}

	/**
	 * Formats a double number to produce a string representing its value.
	 * 
	 * @param number The number to format.
	 * @param result The StringBuffer to which the formatted text is to be
	 *               appended.
	 * @return A reference to 'result'.
	 * 
	 * @see java.text.DecimalFormat#format(double,java.lang.StringBuffer,
	 *      java.text.FieldPosition)
	 */
	@Override
	public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition)
    {
		double tickSize = formatParams.getTickSize();
		int roundingDigits = formatParams.getRoundingDigits();
		String side = formatParams.getSide();
		
		//if we have FRACTIONAL price type and FRACTIONAL output style then we format 
		//in FRACTIONAL style
		if(style == PriceFormattingStyle.FRACTIONAL && formatParams.getPriceFormatType() != PriceFormatType.DECIMAL_VALUE)
		{
			// Fractional output only applies when the price type is not DECIMAL_VALUE; otherwise
			// FRACTIONAL style falls through to decimal formatting.
			String formatted = formatter.formatPrice(number, formatParams.getBase(), tickSize, formatParams.getPriceFormatType(), roundingDigits);			
			result.append(formatted);
			fieldPosition.setBeginIndex(0);
			fieldPosition.setEndIndex(formatted.length());
			return result;
		}
		
		//otherwise we round for INTEGER style and format as DECIMAL
		double n = (style == PriceFormattingStyle.INTEGER ? Math.round(number) : number);
		
		// quote type 24 with a single symbol and a side: round to the side's tick size
		if((formatParams.getQuoteType() == 24) && (formatParams.getPriceFormatType() == PriceFormatType.DECIMAL_VALUE) &&
				(style != PriceFormattingStyle.INTEGER) && (StringUtils.isNotEmpty(side)) && formatParams.getSymbols().size() == 1)
		{
			String symbol = (String) formatParams.getSymbols().iterator().next();
			n = Fields.formatPriceToTickSizeBasedOnSide(n, symbol, side);
			// This path appends the rounded double's own string form and skips the decimal
			// format's grouping, digit limits and field position.
			result.append(n);
			return result;
		}
		
		return decimalFormat.format(n, result, fieldPosition);
    }

	
	public Double formatTickSize(double number)
	{
		double n = (style == PriceFormattingStyle.INTEGER ? Math.round(number) : number);
		if((formatParams.getQuoteType() == 24) && (formatParams.getPriceFormatType() == PriceFormatType.DECIMAL_VALUE) &&
				(style != PriceFormattingStyle.INTEGER))
		{
			String side = formatParams.getSide();
			if(StringUtils.isNotEmpty(side) && formatParams.getSymbols().size() == 1)
			{
				String symbol = (String) formatParams.getSymbols().iterator().next();
				n = Fields.formatPriceToTickSizeBasedOnSide(n, symbol, side);
			}
			else
			{
				// With quote type 24 but no side or not exactly one symbol, the raw number is
				// returned, skipping INTEGER rounding, which cannot apply here anyway.
				return number;
			}
		}
		return n;
	}
	
	/**
	 * Sets the style and formatting parameters of this formatter.
	 * 
	 * @param style
	 * @param formatParams
	 */
	public void setStyleAndParamaters(PriceFormattingStyle style, PriceFormatParameters formatParams)
	{
		// Both take effect for later format and parse calls; the instance keeps state and is not
		// synchronized.
		this.style = style;
		this.formatParams = formatParams;
	}
	
	/**
	 * Allow negative numbers.
	 * 
	 * @param isNegativeNumbersAllowed
	 */
	public void setNegativeNumbersAllowed(boolean isNegativeNumbersAllowed)
	{
		this.isNegativeNumbersAllowed = isNegativeNumbersAllowed;
	}
	
	//test
	public static void main(String[] args) throws ParseException
	{
		
		PriceFormatParameters params = new PriceFormatParameters(PriceFormatType.FUTURES_MARKET_DOT_SEPARATOR, 6, 32, 0.0156);
		
		PriceFormat format = new PriceFormat();
		
		// The rounding digits come from the tick rule's decimal count for a tick of 1/32.
		int rounding = TickRuleFactory.getTickRule().getNumOfDecimals(0.03125);
		
		params = new PriceFormatParameters(PriceFormatType.FRACTIONAL_PRECISION_WITH_FRACTIONS, rounding, 32, 0.015625);
		format.setStyleAndParamaters(PriceFormattingStyle.FRACTIONAL, params);
		
		
		System.out.println(format.format(101.421875));

	}
}
