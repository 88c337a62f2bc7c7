;; Runs database work in serializable transactions and retries it on serialization failures. The
;; macro's loop calls try-serializable-tx, which returns a sentinel for a retryable failure so that
;; the recur happens outside the catch.
(ns ixravan.features.util.sql
  (:require [clojure.java.jdbc :as jdbc])
  (:import [java.sql SQLException]))

(defn duplicate-entry-err?
  "Is the error a violation of a unique constraint?"
  [^SQLException exception]
  ;; Either error code counts as a duplicate.
  (or (= 1062 (.getErrorCode exception))
      (= 23505 (.getErrorCode exception))))

(defn deadlock-retry?
  "Returns true if the exception is a serialization failure and retries remain."
  [^SQLException e attempt]
  (and (= "40001" (.getSQLState e))
       ;; Attempts 0 through 98 are retried; a failure on attempt 99, the hundredth try, is
       ;; rethrown.
       (< attempt 99)))

(defn try-serializable-tx
  "Executes body-fn in a serializable transaction. Returns sentinel on deadlock, result otherwise."
  [db-spec body-fn sentinel attempt]
  (try
    (jdbc/db-transaction* db-spec body-fn {:isolation :serializable})
    (catch SQLException e
      (if (deadlock-retry? e attempt)
        sentinel
        (throw e)))))

(defmacro with-serializable-tx
  "Executes body in a SERIALIZABLE transaction, retrying on deadlock/serialization
   failures up to 100 times. Binds tx-sym to the transaction connection.

   Usage: (with-serializable-tx [tx db-spec] (insert! tx ...))"
  [[tx-sym db-spec] & body]
  `(let [body-fn# (fn [~tx-sym] ~@body)
         sentinel# (Object.)]
     (loop [attempt# 0]
       (let [result# (try-serializable-tx ~db-spec body-fn# sentinel# attempt#)]
         ;; Each expansion makes a fresh Object, so no body result can be identical to the
         ;; sentinel.
         (if (identical? result# sentinel#)
           (recur (inc attempt#))
           result#)))))
