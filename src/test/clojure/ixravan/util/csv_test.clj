;; Round-trips two rows through ixravan.util.csv. The tests check the header taken from map keys,
;; typed reading with :cast-fns, raw rows, reducing, removal of comment lines, and reading a
;; deleted file.
(ns ixravan.util.csv-test
  (:require [clojure.test :refer [deftest is]]
            [ixravan.util.csv :as csv]))

(deftest writes-and-reads-csv
  (let [f (java.io.File/createTempFile "csv" ".csv")]
    (csv/spit-csv f [{:name "a" :n 1} {:name "b" :n 2}])
    (is (= "name,n\na,1\nb,2\n" (slurp f)))
    (is (= [{:name "a" :n 1} {:name "b" :n 2}] (csv/read-csv-v2 f {:cast-fns {:n csv/->int}})))
    (is (= [["name" "n"] ["a" "1"] ["b" "2"]] (csv/read-csv (.getParent f) (.getName f) false)))
    (is (= 3 (csv/reduce-csv f (map (comp csv/->int :n)) + 0)))
    (spit f "# note\nname,n\na,1\n")
    (is (= [{:name "a" :n "1"}] (csv/read-csv f)) "comments are removed by default")
    (is (= "# note" (ffirst (csv/slurp-csv f :mappify false))))
    (.delete f)
    ;; A missing file reads as an empty vector, while reduce-csv returns nil rather than its init
    ;; value.
    (is (= [] (csv/read-csv f)))
    (is (nil? (csv/reduce-csv f (map identity) conj [])))))
