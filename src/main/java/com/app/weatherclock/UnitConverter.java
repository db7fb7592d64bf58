/*
 * Turns raw weather strings into display values: the place name before the first comma, and
 * whole-number temperatures and speeds. The temperature methods add an offset read from
 * WeatherPrefs under a per-unit key before rounding. Null or blank input gives 0, or a placeholder
 * for the name.
 */
package com.app.weatherclock;

import android.content.Context;

public class UnitConverter {

  public WeatherPrefs settings=new WeatherPrefs();

  public String extractCityName(String s){

    String rtrn="نامشخص";

    if(s!=null&&!s.equals("")){

        // The Persian comma is checked first and wins whenever present: for "a,b،c", len1 is 3, so
        // the result is "a,b".
        int len1 = s.indexOf("،");//fa
        int len2 = s.indexOf(",");//en
        if(len1!=-1)
            rtrn = s.substring( 0, len1 );
        else if(len2!=-1)
            rtrn = s.substring( 0, len2 );
        else
            rtrn=s;

    }

    return rtrn;
}

  public int fahrenheitToCelsius(String deg,Context c){
      int rtrn=0;
      if(deg!=null&&!deg.trim().equals(""))
      {
          try{
              Double f=Double.parseDouble(deg);
              // The offset is added after conversion. "98.6" with an offset of 0 gives 66.6*5/9 =
              // 37.0, rounded to 37. Unparseable input is caught and returns 0.
              Double tmp=((f-32)*(5)/9)+settings.getIntPref(c,"to_celcius_added_value");
              rtrn=(int)Math.round(tmp);
          }catch (Exception ex){
              ex.printStackTrace();
          }
      }
      return rtrn;
  }

  public int roundFahrenheit(String deg,Context c){
      int rtrn=0;
      if(deg!=null&&!deg.trim().equals(""))
      {
          try{
              // No conversion happens here, only the offset and rounding: "71.6" with an offset of
              // 1 gives 72.6, rounded to 73.
              Double value=Double.parseDouble(deg)+settings.getIntPref(c,"to_fahrenheit_added_value");
              rtrn=(int)Math.round(value);
          }catch (Exception ex){
              ex.printStackTrace();
          }
      }
      return rtrn;
  }

  /**
   * Rounded after converting, so "10.9" gives round(10.9*1.609344) = 18.
   * Non-numeric input throws, because there is no catch here.
   */
  public int milesToKm(String md){
      int rtrn=0;
      if(md!=null&&!md.trim().equals(""))
      {
          Double f=Double.parseDouble(md);
          rtrn=(int)Math.round(f*1.609344);
      }
      return rtrn;
  }

  /**
   * Rounds to the nearest whole number: "3.9" gives 4.
   */
  public int roundValue(String value){
      int rtrn=0;
      if(value!=null&&!value.trim().equals(""))
      {
          Double f=Double.parseDouble(value);
          rtrn=(int)Math.round(f);
      }
      return rtrn;
  }



}
