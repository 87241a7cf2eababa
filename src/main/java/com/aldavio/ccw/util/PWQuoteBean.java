package com.aldavio.ccw.util;

import com.brirador.neuron.gui.IBlotter;
import com.brirador.neuron.gui.MainPTSFrame;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.Fields;
import com.brirador.utils.ICustomColumn;
import com.brirador.utils.QuoteProvider;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

/** A Java bean that represents the data that comes in on a PWQuote. */
public class PWQuoteBean
{
    /** The <tt>Quote</tt> object represented by <tt>this</tt>. */
    private Quote quote;

    /**
     * DecimalFormat is not thread-safe; these shared instances are reached only through the
     * synchronized getters below, though the format calls themselves run outside that lock.
     */
    private static NumberFormat doubleDigitFormatter = new DecimalFormat("00");
    private static NumberFormat singleDigitFormatter = new DecimalFormat("0");

    /**
     * @param pSymbol The symbol associated with the quote this bean represents.  Cannot be <tt>null</tt>
     */
    public PWQuoteBean(String pSymbol)
    {
        // The quote is taken from QuoteProvider rather than created here, so every bean for the
        // same symbol reads and writes one shared Quote instance.
        setSymbol(pSymbol);
    }

    public Double getAsk()
    {
        // Ask, bid and last are passed through the symbol's tick size before being returned; the
        // other price getters return the raw quote value.
        return Fields.formatPriceToTicksize(getQuote()
            .getAsk(), getSymbol());
    }

    public String getAskExchange()
    {
        return getQuote().getAskExchange();
    }

    public Integer getAskSize()
    {
        return getQuote().getAskSize();
    }

    public Double getBid()
    {
        return Fields.formatPriceToTicksize(getQuote()
            .getBid(), getSymbol());
    }

    public String getBidExchange()
    {
        return getQuote().getBidExchange();
    }

    public Integer getBidSize()
    {
        return getQuote().getBidSize();
    }

    public String getCurrency()
    {
        return getQuote().getCurrency();
    }

    public Double getDayHigh()
    {
        return getQuote().getDayHigh();
    }

    public Double getDayLow()
    {
        return getQuote().getDayLow();
    }

    public String getDisplayName()
    {
        return getQuote().getDisplayName();
    }

    public Double getExchangeRate()
    {
        return getQuote().getExchangeRate();
    }

    public String getIndustry()
    {
        return getQuote().getIndustry();
    }

    public Double getLast()
    {
        return Fields.formatPriceToTicksize(getQuote()
            .getLast(), getSymbol());
    }

    public String getLastExchange()
    {
        return getQuote().getLastExchange();
    }

    public Integer getLastSize()
    {
        return getQuote().getLastSize();
    }

    public Integer getLotSize()
    {
        return getQuote().getLotSize();
    }

    public Double getMultiplier()
    {
        return getQuote().getMultiplier();
    }

    public Double getOpen()
    {
        return getQuote().getOpen();
    }

    public Double getPriceMultiplier()
    {
        return getQuote().getPriceMultiplier();
    }

    public Double getPriorClose()
    {
        return getQuote().getPriorClose();
    }

    protected Quote getQuote()
    {
        return this.quote;
    }

    public String getSector()
    {
        return getQuote().getSector();
    }

    public String getSymbol()
    {
        return getQuote().getSymbol();
    }

    public Double getTickSize()
    {
        return getQuote().getTickSize();
    }

    public Integer getType()
    {
        return getQuote().getType();
    }

    /** Returns the quote blotter's custom column value with the given name as text. */
    public String getValue(String cc)
    {
        // Throws NullPointerException only if a custom column returns null; a missing blotter or
        // column, or a failing column, yields an empty string instead.
        return getCustomColumnValueInQuoteBlotter(cc).toString();
    }

    public Long getVolume()
    {
        return getQuote().getVolume();
    }

    public void setAsk(Number pAsk)
    {
        // The Number setters unbox with doubleValue, intValue or longValue, so a null argument
        // throws NullPointerException and a wider value is narrowed without a check.
        getQuote().setAsk(pAsk.doubleValue());
    }

    public void setAskExchange(String pAskExchange)
    {
        getQuote().setAskExchange(pAskExchange);
    }

    public void setAskSize(Number pAskSize)
    {
        getQuote().setAskSize(pAskSize.intValue());
    }

    public void setBid(Number pBid)
    {
        getQuote().setBid(pBid.doubleValue());
    }

    public void setBidExchange(String pBidExchange)
    {
        getQuote().setBidExchange(pBidExchange);
    }

    public void setBidSize(Number pBidSize)
    {
        getQuote().setBidSize(pBidSize.intValue());
    }

    public void setCurrency(String pCurrency)
    {
        getQuote().setCurrency(pCurrency);
    }

    public void setDayHigh(Number pDayHigh)
    {
        getQuote().setDayHigh(pDayHigh.doubleValue());
    }

    public void setDayLow(Number pDayLow)
    {
        getQuote().setDayLow(pDayLow.doubleValue());
    }

    public void setDisplayName(String pDisplayName)
    {
        getQuote().setDisplayName(pDisplayName);
    }

    public void setExchangeRate(Number pExchangeRate)
    {
        getQuote().setExchangeRate(pExchangeRate.doubleValue());
    }

    public void setExchangeRateMode(Number pExchangeRateMode)
    {
        getQuote().setExchangeRateMode(pExchangeRateMode.intValue());
    }

    public void setIndustry(String pIndustry)
    {
        getQuote().setIndustry(pIndustry);
    }

    public void setLast(Number pLast)
    {
        getQuote().setLast(pLast.doubleValue());
    }

    public void setLastExchange(String pLastExchange)
    {
        getQuote().setLastExchange(pLastExchange);
    }

    public void setLastSize(Number pLastSize)
    {
        getQuote().setLastSize(pLastSize.intValue());
    }

    public void setLotSize(Number pLotSize)
    {
        getQuote().setLotSize(pLotSize.intValue());
    }

    public void setMultiplier(Number pMultiplier)
    {
        getQuote().setMultiplier(pMultiplier.doubleValue());
    }

    public void setOpen(Number pOpen)
    {
        getQuote().setOpen(pOpen.doubleValue());
    }

    public void setPriceMultiplier(Number pPriceMultiplier)
    {
        getQuote().setPriceMultiplier(pPriceMultiplier.doubleValue());
    }

    public void setPriorClose(Number pPriorClose)
    {
        getQuote().setPriorClose(pPriorClose.doubleValue());
    }

    protected void setQuote(Quote pQuote)
    {
        // Replacing the quote detaches this bean from the instance other beans for the same symbol
        // share.
        this.quote = pQuote;
    }

    public void setSector(String pSector)
    {
        getQuote().setSector(pSector);
    }

    public void setSymbol(String pSymbol)
    {
        // Get from the QuoteProvider so we're always working with a single instance of the quote
        setQuote(QuoteProvider.getQuote(pSymbol));
    }

    public void setTickSize(Number pTickSize)
    {
        getQuote().setTickSize(pTickSize.doubleValue());
    }

    public void setType(Number pType)
    {
        getQuote().setType(pType.intValue());
    }

    /**
     * @see com.brirador.sahara.quotefeed.Quote#setValue(String, String)
     */
    public void setValue(String pFid, String pValue)
    {
        // Fields outside QuoteConstants.QUOTE_FIELDS are stored through this generic string setter
        // by setFieldValue.
        getQuote().setValue(pFid, pValue);
    }

    public void setVolume(Number pVolume)
    {
        getQuote().setVolume(pVolume.longValue());
    }

    public String getNetChange()
    {
        // These names are looked up as custom columns of the quote blotter, not as quote fields,
        // so the result depends on that blotter being open.
        return getCustomColumnValueInQuoteBlotter("1DayNetChg").toString();
    }

    public String getPctChange()
    {
        return getCustomColumnValueInQuoteBlotter("PctChange").toString();
    }

    private static synchronized NumberFormat getDoubleDigitFormatter()
    {
        return doubleDigitFormatter;
    }

    private static synchronized NumberFormat getSingleDigitFormatter()
    {
        return singleDigitFormatter;
    }

    public String getSize()
    {
        String bidSize = "";
        String askSize = "";

        if (this.getBidSize()
            .intValue() < 1000)
        {
            // Sizes are shown in hundreds with integer division: 950 becomes "9", 1250 becomes
            // "12", and anything under 100 becomes "0".
            bidSize = getSingleDigitFormatter().format(
                this.getBidSize()
                    .intValue() / 100);
        }
        else
        {
            // The "00" pattern only sets a minimum of two digits, so 25000 still prints "250" in
            // full.
            bidSize = getDoubleDigitFormatter().format(
                this.getBidSize()
                    .intValue() / 100);
        }

        if (this.getAskSize()
            .intValue() < 1000)
        {
            askSize = getSingleDigitFormatter().format(
                this.getAskSize()
                    .intValue() / 100);
        }
        else
        {
            askSize = getDoubleDigitFormatter().format(
                this.getAskSize()
                    .intValue() / 100);
        }

        // Result looks like "9 x 12"; a null bid or ask size throws NullPointerException before
        // this point.
        return (bidSize + " x " + askSize);
    }

    /**
     * Convenience method for getting a field's value without having to know how to get a property value or a generic quote field value. Simply pass in a key (e.g.,
     * <tt>QuoteConstants.QUOTE_FIELD_LAST</tt>) and the value will be returned.
     * <p>
     * 
     * @param pField The field to get the value for. Cannot be <tt>null</tt>.
     * @return The value for the given field.
     */
    public Object getFieldValue(String pField)
    {
        try
        {
            // Names in QUOTE_FIELDS are read as bean properties of this class, so each of them
            // needs a matching getter; every other name goes to the quote blotter custom columns.
            return (QuoteConstants.QUOTE_FIELDS.contains(pField) ? PropertyUtils.getSimpleProperty(this, pField) : getValue(pField));
        }
        catch (Exception e)
        {
            // Any failure is logged and turned into null, so callers cannot tell a failed read
            // from a null value.
            getLogger().log(Level.WARNING, MessageFormat.format("Unable to get quote field value! field={0}", pField), e);
            return null;
        }
    }

    /** @see #getFieldValue(String) */
    private Logger getLogger()
    {
        return Logger.getLogger(this.getClass().getName());
    }

    /**
     * Convenience method for setting a field's value without having to know how to set a property value or a generic quote field value. Simply pass in a key
     * (e.g., <tt>QuoteConstants.QUOTE_FIELD_LAST</tt>) and the value and the value will be set on <tt>this</tt>.
     * <p>
     * 
     * @param pField The field to set the value for. Cannot be <tt>null</tt>.
     * @param pValue The value to set.
     */
    public void setFieldValue(String pField, Object pValue)
    {
        if (QuoteConstants.QUOTE_FIELDS.contains(pField)) try
        {
            // The numeric getters return Double, Integer or Long while their setters take Number,
            // so bean introspection sees those fields as read-only: the Number setter is called by
            // name, with text such as "12.5" parsed first; other values go through BeanUtils.
            Method setter = MethodUtils.getAccessibleMethod(getClass(), "set" + StringUtils.capitalize(pField), Number.class);
            if (setter != null && (pValue instanceof String || pValue instanceof Number))
            {
                setter.invoke(this, pValue instanceof String ? new BigDecimal(((String) pValue).trim()) : pValue);
            }
            else BeanUtils.setProperty(this, pField, pValue);
        }
        catch (Exception e)
        {
            // A failed set is only logged; the quote keeps its previous value.
            getLogger().log(Level.WARNING, MessageFormat.format("Unable to set quote field value! field={0}, value={1}", new Object[] { pField, pValue }), e);
        }
        else setValue(pField, ObjectUtils.toString(pValue, null));
    }

    /**
     * Retrieves the value from within the CustomColumn.getValue(quote) so every time a new value will
     * be always retrieved and there is no chance of caching and always there will be latest value
     */
    private Object getCustomColumnValueInQuoteBlotter(String customColumnName)
    {
        // quote blotter
        IBlotter blotter = (MainPTSFrame.getInstance()).getBlotter((short) 17);
        if (blotter != null)
        {
            // get cc
            Map ccMap = blotter.getCustomColumnMap();
            ICustomColumn customColumn = (ICustomColumn) ccMap.get(customColumnName);
            if (customColumn != null)
            {
                try
                {
                    // Computed from the current quote on every call, so the value always reflects
                    // the latest quote data and nothing is cached here.
                    return customColumn.getValue(getQuote());
                }
                catch (Throwable t)
                {
                    // Any error, including an Error, is swallowed so the display shows a blank
                    // cell.
                    return ""; // showing nothing rather than not a number
                }
            }
        }
        return "";
    }

    /**
     * Return a string representation of <tt>this</tt>.
     * 
     * @return A string representation of <tt>this</tt>.
     */
    @Override
    public String toString()
    {
        return new ToStringBuilder(this).appendSuper(super.toString())
            .append("quote", this.quote)
            .toString();
    }
}
