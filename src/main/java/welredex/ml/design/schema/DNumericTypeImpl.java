/*
 * Base numeric type that stores digits and scale next to the JDBC type and native name kept by
 * DTypeImpl. Every constructor ends in the four-argument one, which checks the digit count.
 * Subclasses supply equals and hashCode.
 */
package welredex.ml.design.schema;

import welredex.ml.design.jdbc.JDBCType;

public abstract class DNumericTypeImpl extends DTypeImpl implements DNumericType {

  private int _digits;
  private int _scale;


  /**
   * The shorter constructors default digits and scale to 0 and the native type name to null.
   */
  protected DNumericTypeImpl(JDBCType jdbcType) 
  {
    this(jdbcType,0,0);
  } //constructor



  protected DNumericTypeImpl(JDBCType jdbcType, int digits) 
  {
    this(jdbcType,digits,0);
  } //constructor



  protected DNumericTypeImpl(JDBCType jdbcType, int digits, int scale) 
  {
    this(jdbcType,digits,scale,null);
  } //constructor



  protected DNumericTypeImpl(JDBCType jdbcType, int digits, int scale, String nativeTypeName) 
  {
    super(jdbcType, nativeTypeName);

    // A digit count of Integer.MAX_VALUE or 0x3FFFFFFF is stored as 0, the same as when no digits
    // are given. Scale is kept in both branches.
    if ( discardDigitsData(digits) ) 
    {
      _digits = 0;                        
      _scale  = scale;
    } 
    else 
    {
      _digits = digits;
      _scale = scale;
    } //if
  } //constructor




  public abstract boolean equals(final Object obj);

  

  public int getDigits() 
  {
    return _digits;
  } 


  public int getScale() 
  {
    return _scale;
  } 


  public abstract int hashCode();


  /**
   * Skips the check in discardDigitsData, so setDigits(Integer.MAX_VALUE) stores that value
   * unchanged.
   */
  protected void setDigits(int digits) 
  {
    _digits = digits;
  } //setDigits



  protected void setScale(int scale) 
  {
    _scale = scale;
  } //setScale
  
  
  
  private static boolean discardDigitsData(int digits)
  {
    boolean discardData = false;
    
    if (
        (digits == Integer.MAX_VALUE) ||
        (digits == 0x3FFFFFFF)
       )
    {
      discardData = true;
    } //if
    
    return discardData;
  } //method
  

  
};//class
