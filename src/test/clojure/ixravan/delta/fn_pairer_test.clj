(ns ixravan.delta.fn-pairer-test
  (:require [clojure.test :refer [deftest is]]
            [ixravan.delta.fn-pairer :refer [pair-fns]]))

(deftest pairs-by-moved-start-line-then-name-then-leftovers
  (let [[a b c e] (map (fn [n l] {:name n :start-line l}) ["a" "b" "c" "e"] [1 10 20 6])
        [a' d b2 e'] (map (fn [n l] {:name n :start-line l}) ["a" "d" "b2" "e"] [1 5 12 30])
        ;; two lines inserted at line 5 move b from line 10 to 12
        diff [{:start-line 5 :count 2 :start-line-before 5 :count-before 0}]]
    (is (= [[b b2] [a a'] [e e'] [c nil] [nil d]]
           (pair-fns [a b c e] [a' d b2 e'] diff)))
    (is (= [[a a'] [b nil] [nil b2]] (pair-fns [a b] [a' b2])))))
