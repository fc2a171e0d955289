/*
 * Pairs a merchant hash with a card token, which a default Gson matches to keys named exactly like
 * the fields. toString joins both values into one readable string.
 */
package com.brasabex.clovia.shop.model.response;

public class Card_hash {
        private String merchant_hash;

        private String card_token;

        public String getMerchant_hash() {
            return merchant_hash;
        }

        public void setMerchant_hash(String merchant_hash) {
            this.merchant_hash = merchant_hash;
        }

        public String getCard_token() {
            return card_token;
        }

        public void setCard_token(String card_token) {
            this.card_token = card_token;
        }

        @Override
        public String toString() {
            return "ClassPojo [merchant_hash = "+merchant_hash+", card_token = "+card_token+"]";
        }
    }
