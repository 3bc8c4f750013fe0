package unnamed;

import java.util.NoSuchElementException;

/**
 * Splits a string on any delimiter character. Runs of delimiters are skipped, so "a,,b" with ","
 * gives "a" and then "b", never an empty token.
 */
public final class Tokenizer
{
        private String str;           // 字符串
        private String delims;        // Tokenizer的分隔符
        private boolean returnDelims; // Tokenizer的分隔符是否要返回
        private int pos;              // 当前起始位置
        private int maxPos;           // 最大位置，即所给字符串的长度

        // 分隔符中最大的字符，大于它的字符一定不是分隔符
        private char maxDelim;  

        
        //主要用于记录delimiter的变化
        private boolean delimsChanged = false;

        // 下一个token的起始位置，-1表示还未确定
        private int  peekPos = -1;      // Index of next token

        
       /**
        * 允许用户指定分割符
        * s:string to parse
        * delimiters: the delimiters
        */
        public Tokenizer(String s, String delimiters)
        {
            this(s, delimiters, false);
        }
/***
 * Constructor   
 * @param s String
 * @param strDelimlimiters String
 * @param booleanReterneturnDelims boolean
 */
        private Tokenizer(String s, String strDelimlimiters, boolean booleanReterneturnDelims)
        {
            pos = 0;
            str = s;
            // s must be non-null. Its length is fixed here for the life of the tokenizer.
            maxPos = str.length();
            delims = strDelimlimiters;
            returnDelims = false;
            computeMaxDelim();
        }
        
/***
 * 判断是否还有其他的Token
 * @return boolean 
 */
    public final boolean hasMoreTokens()
    {
        // 记下跳过分隔符后的位置，供nextToken()直接使用
        peekPos = skipDelimiters(pos);
        // The position kept in peekPos lets nextToken skip the delimiters without scanning them
        // again.
        if(peekPos < maxPos)
            return true;
        else
            return false;
    }
    
/***
 * Tokenizer 返回下一个token(i.e. str between the delimiters)
 * @return String
 * @throws NoSuchElementException
 */
        public final String nextToken()
        {
            //如果已经找到下一个token的位置并且delimiter没有改变则直接使用
            pos = (peekPos < 0 || delimsChanged) ? skipDelimiters(pos) : peekPos;
            
            // The cached position is used only once. Any later call scans again from pos.
            delimsChanged = false;
            peekPos = -1;
            // Asking past the last token throws NoSuchElementException.
            if(pos >= maxPos)
                throw new NoSuchElementException();
            else{
                int startPos = pos;
                pos = scanToken(pos);
                return str.substring(startPos, pos);
                }
       }
/***
 * 返回下一个token，并改变delimiter
 * @param strDelim String
 * @return a string
 */
        public final String nextTokenWithDelims(String strDelim)
        {
            // The new delimiters stay in effect for later calls. delimsChanged forces a fresh
            // skip, because a peek made with the old set may point at the wrong place.
            delims = strDelim;
            delimsChanged = true;
            computeMaxDelim();
            return nextToken();
        }
       
/***
 * 扫描token，并考虑是否包含delimiter，然后返回token的结束位置。
 * @param posnow int
 * @return int
 */
        private int scanToken(int posnow)
        {
            // Returns the index of the first delimiter at or after posnow, or maxPos if there is
            // none.
            int i = posnow;// pos
            char c = '\0';// ch
            // 一直扫描到下一个分隔符为止
            while(i < maxPos)
            {
                // Characters above maxDelim cannot be delimiters, so the indexOf search is skipped
                // for them.
                c = str.charAt(i);
                // 当前字符是分隔符就停止
                if(c <= maxDelim && delims.indexOf(c) >= 0)
                    break;
                i++;
            }
            c = '\0';
            // 如果要返回分隔符，并且起始位置本身就是分隔符，
            // 则把这个分隔符作为一个token
            if(returnDelims && posnow == i  && (c = str.charAt(i)) <= maxDelim && delims.indexOf(c) >= 0)
                i++;
            return i;

        }
/***
 * 计算最大的delimiter字符
 */
        private void computeMaxDelim()
        {
            // With null delims, maxDelim stays '\0' and the next skipDelimiters call throws
            // NullPointerException.
            if(delims == null)
            {
                // delims为空
                maxDelim = '\0';
                return ;
            }
            int dlLen = delims.length();
            char maxDel = '\0';
            for(int i = 0; i < dlLen; i++)
            {
                char dl = delims.charAt(i);
                if(maxDel < dl)
                    maxDel = dl;
            }

            // For example, ",;" gives ';'.
            maxDelim = maxDel;

        }
/***
 * 跳过分隔符
 * @param startPos int
 * @return int
 */
        private int skipDelimiters(int startPos)
        {
            if(delims == null)
                throw new NullPointerException();
            int posIndex = startPos;
            char currentChar;
            // 如果分隔符也作为token返回，就不跳过
            while(!returnDelims && posIndex < maxPos && ((currentChar = str.charAt(posIndex)) <= maxDelim && delims.indexOf(currentChar) >= 0))
                posIndex++; // 只要当前的字符是存在于delims中的就让pos+1

            return posIndex;

        }
}
