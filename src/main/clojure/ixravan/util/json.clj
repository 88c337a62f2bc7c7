;; JSON encoding and decoding on clojure.data.json.
(ns ixravan.util.json
  (:require [clojure.data.json :as json]))

(defn generate-string [x]
  (json/write-str x))

(defn parse-string
  ([s] (parse-string s false))
  ([s keywordize?] (json/read-str s :key-fn (if keywordize? keyword identity))))
